/*
 * Declares the Retrofit endpoints for the user's own area: points exchange and logs, coupon
 * redemption, profile updates, WeChat and other third-party account binding, comments, gold
 * exchange, billing addresses, stored payment cards, and account log-off. Every method returns an
 * RxJava 1 Observable, so nothing is sent until a caller subscribes. Most calls are form POSTs, a
 * few are parameterless GETs, and associationStatus puts its type in the URL query through @Query.
 * Several write calls parse their reply into the same bean as the matching list:
 * deleteAddressRequest and defaultAddressRequest use BillAddressBean, paymentManagementDelRequest
 * uses QuickPayBean, and postCommentRequest uses CommentListBean.
 */
package com.cyverel.module_my.data.api

import com.cyverel.module_my.data.bean.AssociationBean
import com.cyverel.module_my.data.bean.AssociationStatusBean
import com.cyverel.module_my.data.bean.AtteastionWeixinBean
import com.cyverel.module_my.data.bean.BillAddressBean
import com.cyverel.module_my.data.bean.BillAddressDetailBean
import com.cyverel.module_my.data.bean.CommentDetailBean
import com.cyverel.module_my.data.bean.CommentListBean
import com.cyverel.module_my.data.bean.CommentSuccessBean
import com.cyverel.module_my.data.bean.ExchangeBean
import com.cyverel.module_my.data.bean.ExchangeHistoryBean
import com.cyverel.module_my.data.bean.ExchangeRedBean
import com.cyverel.module_my.data.bean.LogBean
import com.cyverel.module_my.data.bean.LogOffBean
import com.cyverel.module_my.data.bean.QuickPayBean
import com.cyverel.module_my.data.bean.UnionidBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.data.bean.YuanBaoExchangeBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface MyApi {
    /**
     * 用户积分兑换记录接口
     */
    @GET("User/pointsList")
    fun exchangeHistory(): Observable<ExchangeHistoryBean>

    /**
     * 用户绑定微信 
     */
    @FormUrlEncoded
    @POST("Auth/wxLogin")
    fun bindWeixin(@Field("code")code: String): Observable<AtteastionWeixinBean>

    /**
     * 积分日志列表
     */
    @GET("Log/pointToGold")
    fun log(): Observable<LogBean>

    /**
     * 积分兑换优惠券
     */
    @FormUrlEncoded
    @POST("User/getBonusByPoints")
    fun exchange(@Field("typeId") typeId: Int): Observable<ExchangeRedBean>

    /**
     * 可兑换优惠券列表
     */
    @GET("User/pointsForBonusList")
    fun integral(): Observable<ExchangeBean>

    /**
     * Sends one profile value per call: info carries the new value as text and the integer type
     * goes beside it as a second form field. The reply is parsed into UpdateUserInfoBean.
     */
    @FormUrlEncoded
    @POST("User/updateUserInfo")
    fun updateUserInfo(@Field("info")info:String , @Field("type")type:Int): Observable<UpdateUserInfoBean>

    /**
     * 关联第三方账号查询
     */
    @GET("UserUnion/index")
    fun associationStatus(@Query("type")type: Int): Observable<AssociationStatusBean>

    /**
     * 绑定或解绑第三方账号
     */
    @FormUrlEncoded
    @POST("UserUnion/changeBind")
    fun bindOther(@Field("unionid")unionid: String ,@Field("type")type: String ,@Field("option")option: Int ,@Field("openid")openid:String , @Field("useremail")useremail:String?): Observable<AssociationBean>

    /**
     * 获取微信unionid
     */
    @FormUrlEncoded
    @POST("UserUnion/getWXUnionId")
    fun unionld(@Field("code")code:String):Observable<UnionidBean>

    /**
     * 我的评论列表
     */
    @FormUrlEncoded
    @POST("Comment/commentList")
    fun myCommentListRequest(@Field("status")status:String , @Field("page")page: Int ):Observable<CommentListBean>

    /**
     * 提交评论
     */
    @FormUrlEncoded
    @POST("Comment/saveComment")
    fun postCommentRequest(@Field("commentInput")commentInput:String):Observable<CommentListBean>

    /**
     * 获取评论详情
     */
    @FormUrlEncoded
    @POST("Comment/commentDetail")
    fun ommentDetailRequest(@Field("order_sn") order_sn :String ):Observable<CommentDetailBean>

    /**
     * 评论完成页面
     */
    @POST("Comment/finishComment")
    fun commentSuccessRequest():Observable<CommentSuccessBean>

    /**
     * 元宝兑换
     */
    @FormUrlEncoded
    @POST("User/exchangeGold")
    fun yuanbaoExchange(@Field("code")code:String):Observable<YuanBaoExchangeBean>

    /**
     * 账单地址列表
     */
    @FormUrlEncoded
    @POST("User/cardBillingList")
    fun cardBillingList(@Field("page")page:Int):Observable<BillAddressBean>

    /**
     * 删除支付方式
     */
    @FormUrlEncoded
    @POST("User/paymentManagementDel")
    fun paymentManagementDelRequest(@Field("card_id")card_id:String):Observable<QuickPayBean>


    /**
     * 支付管理列表
     */
    @FormUrlEncoded
    @POST("User/paymentTokensList")
    fun paymentTokensList(@Field("page")page:Int):Observable<QuickPayBean>

    /**
     * 编辑详情
     */
    @FormUrlEncoded
    @POST("User/cardBillingInfo")
    fun editDetailRequest(@Field("card_id")card_id:String):Observable<BillAddressDetailBean>

    /**
     * 删除账单地址
     */
    @FormUrlEncoded
    @POST("User/cardBillingDel")
    fun deleteAddressRequest(@Field("card_id")card_id:String):Observable<BillAddressBean>

    /**
     * 添加修改账单地址
     */
    @FormUrlEncoded
    @POST("User/cardBillingSave")
    fun addOrEditRequest(@Field("id")id:String , @Field("first_name")first_name:String , @Field("last_name")last_name:String ,
                         @Field("country_id")country_id:String  , @Field("state_id")state_id:String , @Field("city")city:String ,
                         @Field("address")address:String , @Field("phone")phone:String , @Field("zip_code")zip_code:String ,
                         @Field("is_default")is_default:Int , @Field("type")type:String): Observable<BillAddressDetailBean>

    /**
     * 设置默认账单地址
     */
    @FormUrlEncoded
    @POST("User/cardBillingDefault")
    fun defaultAddressRequest(@Field("card_id")card_id:String):Observable<BillAddressBean>

    /**
     * 账号注销申请
     */
    @POST("User/logoffApplyFor")
    fun logOffApplyForRequest():Observable<LogOffBean>

    /**
     * 账号注销验证码校验
     */
    @FormUrlEncoded
    @POST("User/checkLogoffCode")
    fun logOffCheckRequest(@Field("remark")remark:String ,@Field("type")type:String ,@Field("logoff_type")logoff_type:String , @Field("code")code:String):Observable<LogOffBean>

    /**
     * 账号注销获取验证码
     */
    @FormUrlEncoded
    @POST("User/sendLogoffCode")
    fun logOffGetCodeRequest(@Field("type")type:String):Observable<LogOffBean>

}
