/*
 * Declares the Retrofit endpoints for the user's profile and verification: user info, coupons,
 * feedback, card and email checks, phone binding and phone change, top-up accounts, and password
 * change. Each method returns an RxJava 1 Observable that sends its request only when subscribed.
 * GET methods here take no parameters, and POST methods send form fields. The phone-change calls
 * form two send-then-check pairs: sendOldPhoneCode then checkOldCode for the current number, and
 * sendNewCode then checkNewPhone for the new one, with the second pair both carrying country,
 * phone and sign.
 */
package com.cyverel.module_my.data.api

import com.cyverel.module_my.data.bean.AccountDeleteBean
import com.cyverel.module_my.data.bean.AccountManagerBean
import com.cyverel.module_my.data.bean.AtteastationEmailBean
import com.cyverel.module_my.data.bean.AtteastionBean
import com.cyverel.module_my.data.bean.ChangePsBean
import com.cyverel.module_my.data.bean.CheckNewCodeBean
import com.cyverel.module_my.data.bean.CheckOldCode
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.data.bean.EmailBean
import com.cyverel.module_my.data.bean.FeedbackBean
import com.cyverel.module_my.data.bean.IdentityEmailBean
import com.cyverel.module_my.data.bean.KaAttestationBean
import com.cyverel.module_my.data.bean.KaBean
import com.cyverel.module_my.data.bean.MyBean
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.data.bean.PhoneBean
import com.cyverel.module_my.data.bean.SendMessageBean
import com.cyverel.module_my.data.bean.SendNewCodeBean
import com.cyverel.module_my.data.bean.SendOldPhoneBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface MyMessageApi {
    /**
     * 个人用户信息
     */
    @GET("User/index")
    fun user(): Observable<MyBean>

    /**
     * 优惠券一览
     */
    @FormUrlEncoded
    @POST("User/bonus")
    fun discount(@Field("status") status: String, @Field("page") page: Int): Observable<DiscountBean>

    /**
     * 反馈提交
     */
    @FormUrlEncoded
    @POST("User/feedback")
    fun feedback(@Field("content") content: String, @Field("contact") contact: String): Observable<FeedbackBean>

    /**
     * 卡卡认证
     */
    @FormUrlEncoded
    @POST("Authentication/checkCardCode")
    fun kaAttestation(@Field("id") id: String, @Field("code") code: String): Observable<KaAttestationBean>

    /**
     * 卡卡列表
     */
    @GET("Authentication/card")
    fun kaList(): Observable<KaBean>

    /**
     * 邮箱验证码验证
     */
    @FormUrlEncoded
    @POST("Authentication/checkEmailCode")
    fun emailAttestation(@Field("code") code: String): Observable<AtteastionBean>

    /***
     * 发送邮箱验证码
     */
    @GET("Authentication/sendEmailCode")
    fun emailCode(): Observable<AtteastationEmailBean>

    /**
     * 获取我的个人信息
     */
    @GET("UserInfo/index")
    fun message(): Observable<MyMessageBean>

    /**
     * 发送手机验证码
     */
    @FormUrlEncoded
    @POST("UserInfo/sendPhoneCode")
    fun phone_message(@Field("country") country: String, @Field("phone") phone: String, @Field("ticket") ticket: String, @Field("randStr") randStr: String,@Field("deviceCode")device:String?="android"): Observable<SendMessageBean>

    /**
     * 充值账号列表
     */
    @FormUrlEncoded
    @POST("User/topUpAccount")
    fun account_list(@Field("type_id") account: String): Observable<AccountManagerBean>

    /**
     * 删除充值账号
     */
    @FormUrlEncoded
    @POST("User/topUpAccountDelete")
    fun delete_account(@Field("account_id") account: String): Observable<AccountDeleteBean>

    /**
     * 原手机号验证
     */
    @FormUrlEncoded
    @POST("UserInfo/sendOldPhoneCode")
    fun sendOldPhoneCode(@Field("ticket") ticket:String , @Field("randStr")randStr:String):Observable<SendOldPhoneBean>

    /**
     * 原手机号验证码验证
     */
    @FormUrlEncoded
    @POST("UserInfo/checkOldPhoneCode")
    fun checkOldCode(@Field("code") code: String): Observable<CheckOldCode>

    /**
     * 新手机号发送验证码
     */
    @FormUrlEncoded
    @POST("UserInfo/sendNewPhoneCode")
    fun sendNewCode(@Field("country") country: String , @Field("phone") phone: String , @Field("sign")sign:String , @Field("ticket")ticket: String, @Field("randStr")randStr:String):Observable<SendNewCodeBean>

    /**
     * 新手机号验证码认证
     */
    @FormUrlEncoded
    @POST("UserInfo/checkNewPhoneCode")
    fun checkNewPhone(@Field("country")country: String , @Field("phone")phone: String , @Field("code")code:String , @Field("sign")sign:String):Observable<CheckNewCodeBean>

    /**
     * 验证码认证成功
     */
    @FormUrlEncoded
    @POST("UserInfo/checkPhoneCode")
    fun atteastion( @Field("country") country: String, @Field("phone") phone: String, @Field("code") code: String): Observable<PhoneBean>

    /**
     * 邮箱验证查询
     */
    @GET("Authentication/index")
    fun identityEmail(): Observable<IdentityEmailBean>

    /**
     * 修改密码
     * 原密码 oldPassword   新密码 newPassword
     */
    @FormUrlEncoded
    @POST("UserInfo/changePassword")
    fun changePw(@Field("oldPassword")oldPassword:String , @Field("newPassword")newPassword:String):Observable<ChangePsBean>

    /**
     * A GET with no parameters whose reply is parsed into EmailBean. It is kept apart from
     * identityEmail, which reads Authentication/index into IdentityEmailBean.
     */
    @GET("Authentication/email")
    fun email():Observable<EmailBean>

}
