/*
 * Loads order details and cancels an after-sale request for the attached AfterScheduleView through
 * RecordApi. Each method shows loading, runs the call with execute and a BaseSubscriber bound to
 * mView, hides loading, and then calls the view's success or error method.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.view.AfterScheduleView

class AfterSchedulePresenter:BasePresenter<AfterScheduleView>() {
    /**
     * Unlike the single-argument versions in other presenters, this one passes id through to
     * orderDetails instead of fixing it at "0".
     */
    fun getOrderDetails(orderSn: String, id: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).orderDetails(
            orderSn,
            id).execute(object  : BaseSubscriber<OrderDetailsBean>(mView) {
            override fun onNext(t: OrderDetailsBean) {
                mView.hideLoading()
                mView.getDetsilsSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getDetailsError(e.toString())
            }
        })
    }

    /**
     * The id is an Int here, while getOrderDetails takes its id as a String; results go to
     * getCancelSuccess or getCancelsError, and e.toString() gives "null" for a null throwable.
     */
    fun getCancelAfter(orderSn: String, id: Int) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).afterCancel(orderSn,id).execute(object :
            BaseSubscriber<CancelAfterSaleBean>(mView) {
            override fun onNext(t: CancelAfterSaleBean) {
                mView.hideLoading()
                mView.getCancelSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getCancelsError(e.toString())
            }
        })
    }
}
