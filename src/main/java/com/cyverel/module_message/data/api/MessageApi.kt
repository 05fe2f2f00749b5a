package com.cyverel.module_message.data.api

import com.cyverel.module_message.data.bean.MessageActivityBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface MessageApi {

    /**
     * 优惠活动
     */
    @FormUrlEncoded
    @POST("Message/index")
    fun getActivity(@Field("page") page: Int): Observable<MessageActivityBean>
}
