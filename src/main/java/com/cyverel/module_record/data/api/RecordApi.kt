/*
 * Declares the HTTP endpoints of the order-record module for Retrofit, each returning an RxJava
 * Observable of a response bean. Most calls are form-encoded POSTs to paths under User/ that take
 * an order number and sometimes a refund id. One group of calls goes to user.php as GETs, where
 * the act query chooses the operation and the device and ckt_ values go along with it. A multipart
 * upload and a form-encoded save and delete handle verification files.
 */
package com.cyverel.module_record.data.api

import com.cyverel.module_record.data.bean.AfterSaleBean
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.CheckPskeyBean
import com.cyverel.module_record.data.bean.DeleteCodeBean
import com.cyverel.module_record.data.bean.DrawBackCancelBean
import com.cyverel.module_record.data.bean.DrawBackDetailsBean
import com.cyverel.module_record.data.bean.GetAnnexBean
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.data.bean.RefundBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.UpdateInfoBean
import com.cyverel.module_record.data.bean.WechatBean
import com.cyverel.module_record.data.bean.confirmReceiveBean

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import rx.Observable

/**
 * Retrofit builds the implementation at runtime. Each method maps to one request, and the request
 * is not sent until its Observable is subscribed. The form and query keys must match what the
 * server expects exactly, and their style varies: orderSn in some calls, order_sn or orderId in
 * others. drawbackDetails and drawbackCancel take the same ten query parameters and differ only in
 * the result type and in the act value the caller passes.
 */
interface RecordApi {

    /**
     * 获取充值订单列表
     *  divide 默认 1
     * */
    @FormUrlEncoded
    @POST("User/orderList")
    fun record(
        @Field("status") status: String,
        @Field("page") page: Int,
        @Field("divide") divide: String? = "1"
    ): Observable<RecordBean>

    /**
     * 取消充值订单
     * orderSn	是	string
     * */
    @FormUrlEncoded
    @POST("User/orderCancel")
    fun orderCancel(
        @Field("orderSn") orderSn: String
    ): Observable<OrderCancelBean>


    /**
     * 激活订单 获取微信二维码
     * orderSn	是	string
     * */
    @FormUrlEncoded
    @POST("User/wechatRecharge")
    fun wechatReceiver(
        @Field("orderSn") orderSn: String
    ): Observable<WechatBean>


    /**
     * 订单售后申请
     * orderSn	是	string
     * */
    @FormUrlEncoded
    @POST("User/orderRefund")
    fun afterSale(
        @Field("orderSn") orderSn: String
    ): Observable<AfterSaleBean>

    /**
     * 取消售后申请
     * orderSn	是	string
     * refund_new_id	是	int
     * */
    @FormUrlEncoded
    @POST("User/cancelRefund")
    fun afterCancel(
        @Field("orderSn") orderSn: String,
        @Field("refund_new_id") refund_new_id: Int
    ): Observable<CancelAfterSaleBean>


    /**
     * 订单售后退款记录详情
     * 充值退款记录
     * */
    @GET("user.php")
    fun drawbackDetails(
        @Query("act") act: String,
        @Query("user_id") user_id: String,
        @Query("order_sn") order_sn: String,
        @Query("pskey") pskey: String,
        @Query("Device") device: String,
        @Query("device_sn") device_sn: String,
        @Query("ckt_uuid") ckt_uuid: String,
        @Query("ckt_type") ckt_type: String,
        @Query("ckt_version") ckt_version: String,
        @Query("ckt_key") ckt_key: String
    ): Observable<DrawBackDetailsBean>

    /**
     *订单售后详情
     ***/
    @FormUrlEncoded
    @POST("User/orderDetail")

    fun orderDetails(
        @Field("orderSn") orderSn: String,
        @Field("refund_new_id") id: String,
        @Field("divide") divide: String? = "1"
    ): Observable<OrderDetailsBean>

    /**
     * 取消充值退款
     **/
    @GET("user.php")
    fun drawbackCancel(
        @Query("act") act: String,
        @Query("user_id") user_id: String,
        @Query("order_sn") order_sn: String,
        @Query("pskey") pskey: String,
        @Query("Device") device: String,
        @Query("device_sn") device_sn: String,
        @Query("ckt_uuid") ckt_uuid: String,
        @Query("ckt_type") ckt_type: String,
        @Query("ckt_version") ckt_version: String,
        @Query("ckt_key") ckt_key: String
    ): Observable<DrawBackCancelBean>


    /**
     * 获取账号信息的提交信息的接口
     */
    @GET("user.php")
    fun getCheck(
        @Query("act") act: String,
        @Query("skey") skey: String,
        @Query("username") username: String,
        @Query("userid") userid: String,
        @Query("pskey") pskey: String,
        @Query("appver") appver: String,
        @Query("ckt_uuid") ckt_uuid: String,
        @Query("ckt_type") ckt_type: String,
        @Query("ckt_version") ckt_version: String,
        @Query("ckt_key") ckt_key: String
    ): Observable<CheckPskeyBean>

    /**
     * 上传认证材料接口（体验会员激活）
     */
    @Multipart
    @POST("UserRzfile/uploadVerifyMaterial")
    fun uploadVerifyMaterial(
        @Part rzfile: MultipartBody.Part,
        @Part("type") type: RequestBody
    ): Observable<UpdateInfoBean>

    /**
     * 批量存储图片（体验会员激活）
     */
    @FormUrlEncoded
    @POST("UserRzfile/saveVerifyMaterial")
    fun saveUserVerifyMaterial(
        @Field("rzFileJson") rzFileJson: JSONObject
    ): Observable<UpdateInfoBean>

    /**
     * 删除认证材料接口（体验会员激活）
     * delFile=[]&delType=1
     * delFile要删除的图片ID（json数组）， delType 材料类型（number）
     */
    @FormUrlEncoded
    @POST("UserRzfile/delVerifyMaterial")
    fun deleteVerifyMaterial(
        @Field("delFile" ) delFile: String ,
        @Field("delType") delType: String?
    ): Observable<DeleteCodeBean>


    /**
     * 获取已上传的附件（体验会员激活）
     * orderSn：string	是	订单编号
     */
    @GET("UserRzfile/getVerifyMaterial")
    fun getUploadAuthentication(@Query("orderSn") orderSn: String): Observable<GetAnnexBean>

    /**
     * Posts a single order_sn form field to User/unShippedGoods and returns a SureOrderBean, whose
     * DataBean entries are the rows SureManyOrderAdapter displays. The key here is snake case,
     * unlike the orderSn used by most calls in this interface. Confirming receipt is a separate
     * call, confirmReceipt, which takes an order id instead of an order number.
     */
    @FormUrlEncoded
    @POST("User/unShippedGoods")
    fun sureReceiveOrder(
        @Field("order_sn") order_sn: String,
    ): Observable<SureOrderBean>

    /**
     * 转售卡充值预付款-确认收货
     * orderId：string 是	订单id
     */
    @FormUrlEncoded
    @POST("User/shippedConfirm")
    fun confirmReceipt(
        @Field("orderId") orderId: String
    ): Observable<confirmReceiveBean>


    /**
     * Posts a refund request with six required form fields to User/addRefund. The Int parameters
     * apply_reason, type and isNewVersion are sent as their decimal text, so a value of 1 arrives
     * as the string 1. afterSale, by contrast, sends only orderSn to User/orderRefund.
     */
    @FormUrlEncoded
    @POST("User/addRefund")
    fun refund(
        @Field("orderSn") orderSn: String,
        @Field("apply_reason") apply_reason: Int,
        @Field("contact") contact: String,
        @Field("type") type: Int,
        @Field("remark") remark: String,
        @Field("isNewVersion") isNewVersion: Int
    ): Observable<RefundBean>


}
