/*
 * Fetches the details of one order for the attached KaMiAllView through RecordApi. Loading is
 * shown while the request runs and is hidden before the view's success or error method is called.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.view.KaMiAllView

class KamiAllPresenter : BasePresenter<KaMiAllView>()   {
    /**
     * Always sends "0" as the id argument of orderDetails, so callers supply only the order
     * number.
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
}
