/*
 * Declares the Retrofit endpoints for the wallet: the balance and its paged detail list, recharge
 * options and payment, withdrawal requests, and paged gold and growth-value lists. Each method
 * returns an RxJava 1 Observable that Retrofit builds from the annotations, and the request goes
 * out when that Observable is subscribed. The FormUrlEncoded POSTs send their @Field arguments as
 * form fields, so payRecharge's Float amount is sent in its string form. The two GETs take no
 * parameters.
 */
package com.cyverel.module_my.data.api

import com.cyverel.module_my.data.bean.ApplyWithDrawBean
import com.cyverel.module_my.data.bean.GrowthValueBean
import com.cyverel.module_my.data.bean.MoneyDetailsBean
import com.cyverel.module_my.data.bean.RechargeBean
import com.cyverel.module_my.data.bean.RechargeListBean
import com.cyverel.module_my.data.bean.RemainingBean
import com.cyverel.module_my.data.bean.YuanBaoBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

/**
 * The paths are relative, so they resolve against the base URL of the Retrofit instance that
 * creates this interface.
 */
interface MoneyManagerApi {
    /**
     * 获取用户余额
     */
    @GET("Wallet/index")
    fun remaining(): Observable<RemainingBean>

    /**
     * 用户余额明细列表
     */
    @FormUrlEncoded
    @POST("Wallet/accountDetail")
    fun moneyDetails( @Field("page") page: Int): Observable<MoneyDetailsBean>

    /**
     * 用户充值
     */
    @GET("Wallet/recharge")
    fun recharge(): Observable<RechargeListBean>
    /**
     * 立即充值
     */
    @FormUrlEncoded
    @POST("Wallet/pay")
    fun payRecharge(@Field("accounts") accounts: Float, @Field("payId") payId: String): Observable<RechargeBean>

    /**
     * 提现申请
     */
    @FormUrlEncoded
    @POST("Wallet/withdraw")
    fun applyWithDraw(@Field("type") type: String, @Field("accounts") accounts: String, @Field("name") name: String, @Field("amount") amount: String): Observable<ApplyWithDrawBean>

    /**
     * 获取元宝余额列表
     */
    @FormUrlEncoded
    @POST("User/goldsList")
    fun yuanbao(@Field("page") page: Int): Observable<YuanBaoBean>

    /**
     * 成长值明细
     */
    @FormUrlEncoded
    @POST("User/growList")
    fun growthValueDetails(@Field("page") page: Int): Observable<GrowthValueBean>
}
