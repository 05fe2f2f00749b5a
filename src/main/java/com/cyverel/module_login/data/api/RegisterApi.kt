/*
 * Declares two Retrofit registration endpoints, each returning an RxJava Observable parsed into
 * RegisterBean. One posts with no parameters. The other sends form-encoded account, third-party
 * binding and verification fields.
 */
package com.cyverel.module_login.data.api

import com.cyverel.module_login.data.bean.RegisterBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/**
 * Retrofit generates the implementation, and a null value for a String? parameter leaves that form
 * field out of the request.
 */
interface RegisterApi {


    /**
     * 注册 入口
     */
    @POST("Auth/getOpenRegCode")
    fun GetOpenRegCode(): Observable<RegisterBean>

    /**
     * 注册  入口
     */

    @FormUrlEncoded
    @POST("User/register")
    fun Register(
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

    ): Observable<RegisterBean>
}
