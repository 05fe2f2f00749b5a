/*
 * Requests after-sale details and submits refunds for an order through RecordApi, and passes each
 * result to the attached AfterSaleView. Both methods show loading, run the call with execute and a
 * BaseSubscriber bound to mView, hide loading, and then call the matching success or error method,
 * so mView must be attached first.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.AfterSaleBean
import com.cyverel.module_record.data.bean.DrawBackReasonBean
import com.cyverel.module_record.data.bean.RefundBean
import com.cyverel.module_record.view.AfterSaleView

import java.util.ArrayList

class AfterSalePresenter : BasePresenter<AfterSaleView>() {
    var list: ArrayList<DrawBackReasonBean>? = null
    /**
     * Loading is hidden before the result reaches the view; on failure the view gets the
     * throwable's text, which is "null" if e is null.
     */
    fun getAfterSale(order_sn: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).afterSale(order_sn).execute(object :
            BaseSubscriber<AfterSaleBean>(mView) {
            override fun onNext(t: AfterSaleBean) {
                mView.hideLoading()
                mView.getAfterSaleSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getAfterSaleError(e.toString())
            }
        })
    }

    /**
     * The API call takes these arguments in a different order (orderSn, apply_reason, contact,
     * type, remark, isNewVersion), so any edit to either signature must keep that mapping.
     */
    fun getRefund(orderSn: String, remark: String, contact: String, apply_reason: Int, type: Int, isNewVersion: Int) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).refund(
            orderSn,
            apply_reason,
            contact,
            type,
            remark,
            isNewVersion
        ).execute(object :
            BaseSubscriber<RefundBean>(mView) {
            override fun onNext(t: RefundBean) {
                mView.getRefundSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getRefundError(e.toString())
                mView.hideLoading()
            }
        })
    }
}
