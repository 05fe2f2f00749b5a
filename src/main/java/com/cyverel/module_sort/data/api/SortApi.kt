/*
 * Retrofit declarations for the category endpoints. Each returns an rx Observable, which the sort
 * presenters subscribe to through execute.
 */
package com.cyverel.module_sort.data.api

import com.cyverel.module_sort.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_sort.data.bean.SortBean
import com.cyverel.module_sort.data.bean.SortListBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface SortApi {

    /**
     * 分类
     */
    @GET("Category/index")
    fun sort(): Observable<SortBean>

    /**
     * 分类
     */
    @FormUrlEncoded
    @POST("Category/list")
    fun sortList(@Field("catId") catId: String, @Field("page") page: Int): Observable<SortListBean>

    /**
     * 切换货币
     */
    @FormUrlEncoded
    @POST("Currency/change")
    fun changeMoneyType(@Field("currenyId") currenyId: String): Observable<ChangeMoneyTypeBean>

}
