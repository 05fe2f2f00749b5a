/*
 * Handles two order requests for OrderView: creating an order and confirming payment. Both show
 * loading, build a HomeApi client from the shared Retrofit factory, and pass either the bean or
 * the error's string form to the view. Neither method enforces an order between the two calls.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_home.data.api.HomeApi
import com.cyverel.module_home.data.bean.OrderBean
import com.cyverel.module_home.data.bean.PayDoneBean
import com.cyverel.module_home.view.OrderView

class OrderPayPresenter : BasePresenter<OrderView>() {
    /**
     * is_payment_activity is passed through to the order request as given. OrderPresenter makes
     * the same request with a fixed value of "1".
     */
    fun getOrder(bonusId: Int, payId: Int, useGold: Int, is_payment_activity: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).order(bonusId, payId, useGold, is_payment_activity)
            .execute(object : BaseSubscriber<OrderBean>(mView) {
                override fun onNext(t: OrderBean) {
                    mView.getOrderSuccess(t)
                    mView.hideLoading()
                }

                // The error callback runs before hideLoading on this path.
                override fun onError(e: Throwable?) {
                    mView.getOrderError(e.toString())
                    mView.hideLoading()
                }

            })
    }

    /**
     * postscript and map are sent as plain strings, unchanged, along with bonusId, payId and
     * useGold.
     */
    fun getPayDone(bonusId: Int, postscript: String, payId: Int, map: String, useGold: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).payDone(bonusId, postscript, payId, map, useGold)
            .execute(object : BaseSubscriber<PayDoneBean>(mView) {
                override fun onNext(t: PayDoneBean) {
                    mView.hideLoading()
                    mView.getPaySuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getPayError(e.toString())
                    mView.hideLoading()
                }

            })
    }
}
