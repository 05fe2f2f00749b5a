/*
 * Loads a paged list of records filtered by status and cancels after-sale requests for the
 * attached RecordAfterView through RecordApi. Both methods show loading, run the call with execute
 * and a BaseSubscriber bound to mView, hide loading, and then call the view's success or error
 * method.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.view.RecordAfterView

class RecordAfterPresenter : BasePresenter<RecordAfterView>() {
    /**
     * Each call fetches a single page, and the presenter keeps no page counter, so the view must
     * track and pass the page number.
     */
    fun getRecord(status: String, page: Int) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).record(
            status,
            page
        ).execute(object  : BaseSubscriber<RecordBean>(mView) {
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
     * The cancel callbacks run after hideLoading; errors arrive as e.toString(), which is "null"
     * for a null throwable.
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
