/*
 * Backs RecordPaymentView with two requests: a paged record load that shows and hides the loading
 * indicator around the call, and an order cancellation by orderSn that does not. Both build a
 * RecordApi proxy from RetrofitFactory and route onNext and onError to paired view callbacks.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.view.RecordPaymentView

class RecordPaymentPresenter : BasePresenter<RecordPaymentView>() {

    fun getRecord(status: String,page:Int){
        mView.showLoading()
        val recordApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
            recordApi.record(status,page).execute(object : BaseSubscriber<RecordBean>(mView){
                override fun onNext(t: RecordBean) {
                    mView.getRecordSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getRecordError(e.toString())
                    mView.hideLoading()
                }

            })

    }


    /**
     * Unlike getRecord, neither showLoading nor hideLoading is called here, so the view's loading
     * state is left as it was while the cancel runs.
     */
    fun getCancel(orderSn:String){
        val recordApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
            recordApi.orderCancel(orderSn).execute(object : BaseSubscriber<OrderCancelBean>(mView){
                override fun onNext(t: OrderCancelBean) {
                    mView.getCancelSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    // A null e still produces the text "null" through Kotlin's nullable toString.
                    mView.getCancelError(e.toString())
                }

            })

    }
}
