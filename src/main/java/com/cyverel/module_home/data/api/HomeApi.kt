/*
 * Declares the home module's HTTP endpoints as a Retrofit interface whose methods each map to a
 * path relative to the client's base URL and return an RxJava 1 Observable of the parsed response
 * bean. GET methods send no parameters, while every POST is marked FormUrlEncoded, so its Field
 * arguments go in a form-encoded body. With Retrofit's RxJava adapter, a request is only sent once
 * the returned Observable is subscribed.
 */
package com.cyverel.module_home.data.api

import com.cyverel.module_home.data.bean.AddCartBean
import com.cyverel.module_home.data.bean.AlertBean
import com.cyverel.module_home.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_home.data.bean.DeleteHistoryBean
import com.cyverel.module_home.data.bean.DiscountBean
import com.cyverel.module_home.data.bean.HistoryAccountBean
import com.cyverel.module_home.data.bean.HomeBean
import com.cyverel.module_home.data.bean.HomeHotListBean
import com.cyverel.module_home.data.bean.JPushBean
import com.cyverel.module_home.data.bean.MoneyBean
import com.cyverel.module_home.data.bean.MyCommentListBean
import com.cyverel.module_home.data.bean.OrderBean
import com.cyverel.module_home.data.bean.PayDoneBean
import com.cyverel.module_home.data.bean.ReceiveBean
import com.cyverel.module_home.data.bean.Search
import com.cyverel.module_home.data.bean.SearchListBean
import com.cyverel.module_home.data.bean.ShopDetailsBean
import com.cyverel.module_home.data.bean.ZfbBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

/**
 * Retrofit builds the implementation from these annotations, so each path string and Field key
 * must match what the server expects.
 */
interface HomeApi {

    /**
     * A GET with no query parameters, so the response depends only on the path and any headers the
     * client adds.
     */
    @GET("Index/indexNew")
    fun home(): Observable<HomeBean>

    /**
     * The wire key is spelled exactly "currenyId", and the server reads that key regardless of the
     * Kotlin parameter name.
     */
    @FormUrlEncoded
    @POST("Currency/change")
    fun changeMoneyType(@Field("currenyId")currenyId:String): Observable<ChangeMoneyTypeBean>

    /**
     * The Kotlin names differ from the wire keys: the argument "type" is sent as goodsId and "id"
     * as accountId.
     */
    @FormUrlEncoded
    @POST("Landing/indexNew")
    fun hotListMsg(@Field("goodsId")type:String,@Field("accountId")id:String):Observable<HomeHotListBean>

    //详情
    @FormUrlEncoded
    @POST("Goods/index")
    fun shopDetails(@Field("goodsId")goodsId:String):Observable<ShopDetailsBean>

    //搜索列表
    @GET("Search/index")
    fun search():Observable<Search>

    //搜索商品
    @FormUrlEncoded
    @POST("Search/list")
    fun searchList(@Field("keyword")keyword:String,@Field("page")page:Int):Observable<SearchListBean>

    //获取历史购买号
    @FormUrlEncoded
    @POST("HistoryAccount/list")
    fun historyAccount(@Field("goodsId") goodsId:String):Observable< HistoryAccountBean>

    //删除一个
    @FormUrlEncoded
    @POST("HistoryAccount/delAccount")
    fun deleteHistory(@Field("accountId") accountId:String):Observable< DeleteHistoryBean>

    /**
     * Sends a single "id" field, and the response is parsed as DiscountBean.
     */
    @FormUrlEncoded
    @POST("WebView/updateUpgradeCardStatus")
    fun postUpdateCardStatus(
        @Field("id")id:String
    ):Observable<DiscountBean>

    //领取促销
    @FormUrlEncoded
    @POST("Goods/getActionBonus")
    fun receive_discount(@Field("bonusId")bonusId:String):Observable< ReceiveBean>

    //结算数据
    @FormUrlEncoded
    @POST("Goods/price")
    fun money(@Field("goodsId") goodsId:String, @Field("number")number:String): Observable<MoneyBean>

    /**
     * Quantity and input are sent as plain strings, so any validation happens on the server side.
     */
    @FormUrlEncoded
    @POST("Cart/add")
    fun addCart(
        @Field("goodsId") goodsId: String,
        @Field("number") number: String,
        @Field("goodsInput") goodsInput: String
    ): Observable<AddCartBean>

    @GET("alert/info")
    fun alert(): Observable<AlertBean>

    //我的评论列表
    @FormUrlEncoded
    @POST("Comment/getGoodsCommentList")
    fun myCommentListRequest(@Field("goodsId")goodsId:String,@Field("page")page:Int):Observable<MyCommentListBean>

    /**
     * The Int arguments are form-encoded as decimal text, for example payId 2 becomes "payId=2".
     */
    @FormUrlEncoded
    @POST("Cart/checkOut")
    fun order(
        @Field("bonusId") bonusId:Int,
        @Field("payId") payId:Int,
        @Field("useGold") useGold:Int,
        @Field("is_payment_activity") is_payment_activity:String
    ):Observable<OrderBean>

    /**
     * "map" is one string field, URL-encoded as a whole rather than expanded into separate keys.
     */
    @FormUrlEncoded
    @POST("Pay/done")
    fun payDone(
        @Field("bonusId") bonusId:Int,
        @Field("postscript") postscript:String,
        @Field("payId") payId:Int,
        @Field("map") map:String,
        @Field("useGold") useGold:Int
    ):Observable<PayDoneBean>

    /**
     * Takes no parameters, and the response is parsed as ZfbBean.
     */
    @GET("Landing/getZfbAppid")
    fun zfb_id():Observable<ZfbBean>

    /**
     * Sends the registration id under the key "regid".
     */
    @FormUrlEncoded
    @POST("AppPush/regBind")
    fun jPush(@Field("regid") regid:String):Observable<JPushBean>
}
