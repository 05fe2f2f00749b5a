/*
 * Serves the order-details screen through RecordApi: it loads an order, cancels it, cancels an
 * after-sale request, and confirms receipt through two different endpoints. Every method shows
 * loading on mView, runs its call with execute and a BaseSubscriber bound to mView, hides loading,
 * and passes the result or the error text to OrderDetailsView. The presenter keeps no state
 * between calls.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean
import com.cyverel.module_record.view.OrderDetailsView

class OrderDetailsPresenter : BasePresenter<OrderDetailsView>(){
    /**
     * Sends "0" as the id, as KamiAllPresenter does; the error text is e.toString(), which is
     * "null" when e is null.
     */
    fun getOrderDetails(orderSn: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).orderDetails(
            orderSn,
            "0"
        ).execute(object  : BaseSubscriber<OrderDetailsBean>(mView) {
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
     * Cancels the order itself through orderCancel, whereas getCancelAfter cancels an after-sale
     * request; here the view callback runs before hideLoading.
     */
    fun getCancel(orderSn: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).orderCancel(orderSn).execute(object :
            BaseSubscriber<OrderCancelBean>(mView) {
            override fun onNext(t: OrderCancelBean) {
                mView.getCancelSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getCancelError(e.toString())
                mView.hideLoading()
            }
        })
    }

    /**
     * Uses the same afterCancel endpoint as AfterSchedulePresenter and RecordAfterPresenter, but
     * reports to getScheduleSuccess and getScheduleError, so any change to the view contract must
     * account for these names.
     */
    fun getCancelAfter(orderSn: String, id: Int) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).afterCancel(orderSn,id).execute(object :
            BaseSubscriber<CancelAfterSaleBean>(mView) {
            override fun onNext(t: CancelAfterSaleBean) {
                mView.hideLoading()
                mView.getScheduleSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getScheduleError(e.toString())
            }
        })
    }

    /**
     * Confirms receipt with the order number through sureReceiveOrder and reports the result
     * through the getSureOrderList callbacks.
     */
    fun sureReceiveOrderRequest(orderSn: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
            .sureReceiveOrder(orderSn)
            .execute(object : BaseSubscriber<SureOrderBean>(mView) {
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

    /**
     * A second way to confirm receipt, keyed by orderId instead of the order number, using
     * confirmReceipt and its own callbacks; callers must pass the id form that this endpoint
     * takes.
     */
    fun confirmReceiptRequest(orderId: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
            .confirmReceipt(orderId)
            .execute(object : BaseSubscriber<confirmReceiveBean>(mView) {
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
