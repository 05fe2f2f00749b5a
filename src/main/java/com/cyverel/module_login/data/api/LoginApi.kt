package com.cyverel.module_login.data.api

import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.CheckUserWithLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.QqBean
import com.cyverel.module_login.data.bean.WeiXinBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

interface LoginApi {
    /**
     * 手机、邮箱或标识id登录、注册 发送验证码
     * @param username 用户帐号
     * @param sendType 验证码类型
     * @param bindType 为空表示登录，其他为绑定
     */
    @FormUrlEncoded
    @POST("User/loginRegSendCode")
    fun getVerificationCode(
        @Field("username") username: String,
        @Field("sendType") sendType: String,
        @Field("bindType") bindType: String? = "",
        @Field("ticket") ticket: String,
        @Field("randStr") randStr: String
    ): Observable<LoginBean>

    /**
     * 登录接口
     *
     * @param username 手机号、邮箱或标识id 或者管理员用户名
     *
     * @param password 密码 验证码登录的时候验证码
     *
     *
     * -- 以下是绑定邮箱使用
     *
     * @param type qq邮箱 或者签名
     *
     * @param useremail 邮箱是否含有@ 就是有就是账号输入的,没有代表没有输入
     *
     * @param bindType 为1 表示第三方绑定状态   具体参数可查看登录注册枚举里面
     *
     * @param unionid 显示第三方 qq微信等标识
     *
     * @param openid 绑定第三方后返回的 用户标识
     *
     */
    @FormUrlEncoded
    @POST("User/login")
    fun getLogin(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("bindType") bindType: String,
        @Field("unionid") unionid: String,
        @Field("openid") openid: String,
        @Field("type") type: String?,
        @Field("code") code: String?,
        @Field("useremail") useremail: String?
    ): Observable<LoginBean>

    /**
     * 第三方验证是否登录
     *
     * @param unionid qq 或者微信 标识
     *
     * @param type
     *
     * @param useremail
     *
     * @param code
     *
     */
    @FormUrlEncoded
    @POST("Auth/thirdAuthLogin")
    fun tripartiteLoginRequest(
        @Field("unionid") unionid: String,
        @Field("type") type: String,
        @Field("useremail") useremail: String?,
        @Field("code") code: String?
    ): Observable<LoginBean>

    /**
     * 第三方QQ登录
     *
     * @param unionid qq 标识
     */
    @FormUrlEncoded
    @POST("Auth/qqLogin")
    fun QqLogin(
        @Field("unionid") unionid: String
    ): Observable<QqBean>


    /**
     * 第三方WX登录
     *
     * @param code 微信Code
     *
     * @param com  唯一标识
     */
    @FormUrlEncoded
    @POST("Auth/wxLogin")
    fun WeixinLogin(
        @Field("code") code: String,
        @Field("com") com: String
    ): Observable<WeiXinBean>

    /**
     * 判断用户是否绑定手机号，qq和邮箱
     */
    @GET("Auth/getStatus")
    fun chekcOtherLogin(): Observable<CheckOtherLoginBean>

    /**
     * 检查用户VIP状态
     */
    @GET("userInfo/checkUserVIPStatus")
    fun checkUserWithLogin(): Observable<CheckUserWithLoginBean>

    /**
     * 验证用户名
     * @param userName 用户帐号
     */
    @FormUrlEncoded
    @POST("FindPwd/checkUserName")
    fun checkBindUser(@Field("userName") userName: String): Observable<LoginBean>

    /**
     * 用户名注册
     * @param username 用户帐号
     * @param password 密码
     * @param bindType 有改值说明是点了第三方登录
     */
    @FormUrlEncoded
    @POST("User/register")
    fun geRegister(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("bindType") bindType: String,
        @Field("unionid") unionid: String,
        @Field("openid") openid: String,
        @Field("type") type: String?,
        @Field("code") code: String?,
        @Field("useremail") useremail: String?,
        @Field("ticket") ticket: String,
        @Field("randStr") randStr: String,
        @Field("forterregister") forterregister: String
    ): Observable<LoginBean>

    /**
     * 忘记密码 发送邮箱验证码
     * @param email 邮箱
     */
    @FormUrlEncoded
    @POST("FindPwd/sendEmailCode")
    fun getForgetEmailVerificationCode(
        @Field("email") email: String,
        @Field("ticket") ticket: String,
        @Field("randStr") randStr: String
    ): Observable<LoginBean>

    /**
     * 忘记密码 发送手机验证码
     * @param homePhone 手机号
     */
    @FormUrlEncoded
    @POST("FindPwd/sendPhoneCode")
    fun getForgetPhoneVerificationCode(
        @Field("homePhone") homePhone: String,
        @Field("ticket") ticket: String,
        @Field("randStr") randStr: String
    ): Observable<LoginBean>

    /**
     * @param code 验证码
     * @param type 类型：邮箱（email）,手机（pho2）
     * @param content 邮箱或者手机
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("FindPwd/setPasswordNew")
    fun findModifyPassword(
        @Field("code") code: String,
        @Field("type") type: String,
        @Field("content") content: String,
        @Field("password") password: String
    ): Observable<LoginBean>
}
