/*
 * Retrofit service for two POST endpoints on the base URL; the first sends four caller-supplied
 * headers.
 */
package com.cyverel.baselibrary.data.api

import com.cyverel.baselibrary.data.bean.RobotBean
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import rx.Observable

/**
 * Observable returns need an RxJava call adapter, which RetrofitFactory registers and NetWorkUtils
 * does not.
 */
interface BaseApi {

    /**
     * 设置七鱼tag
     */
    @POST("qiyu/setTag")
    fun setQiYuTag(@Header("device") device:String,
                   @Header("version") version:String,
                   @Header("time") time:String,
                   @Header("token") token:String): Call<Any>

    /**
     * 检查用户是有是机器人
     */
    @POST("Qcloud/isQcloud")
    fun checkUserRobot(): Observable<RobotBean>
}
