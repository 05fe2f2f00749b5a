/*
 * Loads pages of order records by status and sends three order-action requests through RecordApi,
 * passing each outcome to the view. Every method shows the loading indicator, builds a RecordApi
 * proxy from RetrofitFactory, runs the call with execute and a BaseSubscriber bound to mView, and
 * maps onNext and onError to a matching pair of view callbacks. The class holds no fields of its
 * own.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean
import com.cyverel.module_record.view.RecordAllView

class RecordAllPresenter : BasePresenter<RecordAllView>() {

    /**
     * page is passed to RecordApi.record unchanged, so its numbering base is set by the API.
     */
    fun getRecord(status: String,page:Int){
        mView.showLoading()
        // The !! makes a null factory instance throw NullPointerException before any request; a
        // new proxy is built on every call.
        val recordApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
            recordApi.record(status,page).execute(object : BaseSubscriber<RecordBean>(mView){
                override fun onNext(t: RecordBean) {
                    // Data reaches the view before hideLoading, so its handler runs with the
                    // indicator still shown; the action methods below hide the indicator first.
                    mView.getRecordSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    // Kotlin's toString on a null e yields the text "null", so the view always
                    // gets a string.
                    mView.getRecordError(e.toString())
                    mView.hideLoading()
                }

            })

    }


    fun getCancelAfter(orderSn:String,id:Int){
        mView.showLoading()
        val recordApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
        recordApi.afterCancel(orderSn,id).execute(object : BaseSubscriber<CancelAfterSaleBean>(mView){
            override fun onNext(t: CancelAfterSaleBean)  {
                mView.hideLoading()
                mView.getScheduleSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getScheduleError(e.toString())
            }

        })

    }

    fun sureReceiveOrderRequest(orderSn: String) {
        mView.showLoading()
        val orderApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
        orderApi.sureReceiveOrder(orderSn).execute(object : BaseSubscriber<SureOrderBean>(mView){
            override fun onNext(t: SureOrderBean) {
                mView.hideLoading()
                mView.getSureOrderListSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getSureOrderListError(e.toString())

            }

        })
    }

    fun confirmReceiptRequest(orderId: String) {
        mView.showLoading()
        val sureApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
        sureApi.confirmReceipt(orderId).execute(object : BaseSubscriber<confirmReceiveBean>(mView){
            override fun onNext(t: confirmReceiveBean) {
                mView.hideLoading()
                mView.confirmReceiptSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.confirmReceiptError(e.toString())

            }

        })
    }


}
