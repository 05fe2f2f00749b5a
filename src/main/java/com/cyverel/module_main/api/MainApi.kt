/*
 * Declares the Retrofit endpoints this module calls, each a POST returning an RxJava Observable of
 * its bean; hotListMsg sends type as a form field.
 */
package com.cyverel.module_main.api

import com.cyverel.module_main.api.bean.HomeHotListBean
import com.cyverel.module_main.api.bean.RedDotBean
import com.cyverel.module_main.api.bean.SplashBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface MainApi {

    @FormUrlEncoded
    @POST("Landing/index")
    fun hotListMsg(@Field("type") type : String): Observable<HomeHotListBean>

    @POST("Launch/getLaunchInfo")
    fun getLaunchInfo() :Observable<SplashBean>

    @POST("User/redDot")
    fun showRedDot() : Observable<RedDotBean>

}
