package com.cyverel.module_login.data.api

import com.cyverel.module_login.data.bean.CheckCodeBean
import com.cyverel.module_login.data.bean.CheckEmailBean
import com.cyverel.module_login.data.bean.CheckUserBean
import com.cyverel.module_login.data.bean.FindPhoneCodeBean
import com.cyverel.module_login.data.bean.SendEmailBean
import com.cyverel.module_login.data.bean.SetPsdBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface FindApi {

    /**
     * 邮箱验证码验证
     * @param email
     * @param code
     */

    @POST("FindPwd/checkEmailCode")
    @FormUrlEncoded
    fun checkEmail(@Field("email") email: String, @Field("code") code: String): Observable<CheckEmailBean>

    /**
     * 手机验证码验证
     * @param homePhone
     * @param code
     */
    @POST("FindPwd/checkPhoneCode")
    @FormUrlEncoded
    fun checkPhoen(@Field("homePhone") homePhone: String, @Field("code") code: String): Observable<CheckCodeBean>

    /**
     * 找回-修改密码-验证用户名
     * @param userName 用户帐号
     */
    @FormUrlEncoded
    @POST("FindPwd/checkUserName")
    fun checkUser(@Field("userName") userName: String): Observable<CheckUserBean>

    /**
     * 找回密码发送手机验证码
     * @param homePhone 手机
     * @param ticket
     * @param randStr
     */
    @FormUrlEncoded
    @POST("FindPwd/sendPhoneCode")
    fun phoneCode(
        @Field("homePhone") homePhone: String,
        @Field("ticket") ticket: String,
        @Field("randStr") randStr: String
    ): Observable<FindPhoneCodeBean>


    /**
     * 找回密码发送邮箱验证码
     * @param email 邮箱
     */
    @FormUrlEncoded
    @POST("FindPwd/sendEmailCode")
    fun sendEmail(@Field("email") email: String): Observable<SendEmailBean>

    /**
     * 找回密码设置新密码
     * @param password 密码
     * @param userName 用户帐号
     * @param homePhone 手机
     * @param email 邮箱
     * @param sign
     */
    @FormUrlEncoded
    @POST("FindPwd/setPassword")
    fun setPsd(
        @Field("password") password: String,
        @Field("userName") userName: String,
        @Field("homePhone") homePhone: String,
        @Field("email") email: String,
        @Field("sign") sign: String
    ): Observable<SetPsdBean>
}
