/*
 * Declares the Retrofit endpoints for goods, cart, account history and login accounts. Each
 * returns an RxJava 1 Observable that parses the server reply into a bean, or into a raw
 * JSONObject for comments. Form-encoded POSTs send their @Field values in the request body, and
 * GETs send @Query values in the URL. Paths resolve against the base URL of the Retrofit instance
 * that creates this interface, and a request is sent only once its Observable is subscribed.
 */
package com.cyverel.ka_cn.data.api

import com.alibaba.fastjson.JSONObject
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.CheckAcountBean
import com.cyverel.ka_cn.data.bean.DeleteHistoryBean
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.TikTokBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.cyverel.ka_cn.data.bean.ZfbListBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface GoodsApi {
    @FormUrlEncoded
    @POST("Goods/index")
    fun shopDetails(
        @Field("goodsId") goodsId: String
    ): Observable<ShopDetailsBean>


    /**
     * Both goodsId and number go as strings, so the caller formats the quantity, for example 3 as
     * "3", before asking for the price.
     */
    @FormUrlEncoded
    @POST("Goods/price")
    fun money(
        @Field("goodsId") goodsId: String,
        @Field("number") number: String
    ): Observable<MoneyBean>

    @FormUrlEncoded  //领券 Goods/getActionBonus
    @POST("Goods/getActionBonus")
    fun receive_discount(@Field("bonusId") bonusId: String): Observable<ReceiveBean>

    @FormUrlEncoded
    @POST("Cart/add")
    fun addCart(
        @Field("goodsId") goodsId: String,
        @Field("number") number: String,
        @Field("goodsInput") goodsInput: String
    ): Observable<AddCartBean>

    @GET("Landing/getZfbAppid")
    fun   zfb_id(): Observable<ZfbBean>

    @FormUrlEncoded //授权邮箱
    @POST("Landing/getZfbInfoByCode")
    fun setZfb(@Field("code") code: String): Observable<ShouQuanBean>


    @GET("Landing/zfbScan")
    fun   zfblist(): Observable<ZfbListBean>


    @FormUrlEncoded //setZfbPayinfoDefault 设置默认登录邮箱
    @POST("Landing/setZfbPayinfoDefault")
    fun zfbDefault(  @Field("zfbId") zfbId: String): Observable<ZfbDefaultBean>

    @FormUrlEncoded
    @POST("HistoryAccount/list")
    fun historyAccount(@Field("goodsId") goodsId: String): Observable<HistoryAccountBean>



    /**
     * Returns the fastjson JSONObject unparsed, so callers read the comment fields by key.
     */
    @GET("Comment/getGoodsDefaultComment")  // 默认评论
    fun getGoodsDefaultComment(@Query("goodsId") goodsId: String): Observable<JSONObject>



    /**
     * Parameter names differ from the wire keys: type is sent as goodsId and id as accountId.
     * cateId defaults to an empty string, and Retrofit leaves a null cateId out of the form.
     */
    @FormUrlEncoded
    @POST("Landing/indexNew")
    fun hotListMsg(
        @Field("goodsId") type: String,
        @Field("accountId") id: String,
        @Field("cateId") cateId: String? =""):
            Observable<HomeHotListBean>

    @FormUrlEncoded
    @POST("HistoryAccount/delAccount")//删除账号
    fun deleteHistory(@Field("accountId") accountId: String): Observable<DeleteHistoryBean>
    @FormUrlEncoded//获取上传抖音商品信息
    @POST("Landing/getApiInfo")
    fun findTikTokInfo(
        @Field("goodsId") goodsId: String,
        @Field("account") account: String
    ): Observable<TikTokBean>

    /**
     * The image travels only as the code form field, with no multipart part declared.
     */
    @FormUrlEncoded
    @POST("Landing/uploadImg")
    fun uploadImg(@Field("code") code: String): Observable<UpLoadImageBean>

    /**
     * gid and accountId are sent as the goodsId and account query parameters, and the reply's
     * data.empty flag holds the result.
     */
    @GET("Landing/checkUserAccount")
    fun checkUserAccount(@Query("goodsId") gid: String,
                          @Query("account") accountId: String): Observable<CheckAcountBean>
}
