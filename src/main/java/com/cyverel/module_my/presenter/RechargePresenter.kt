/*
 * Fetches the recharge options and submits a recharge payment through MoneyManagerApi, reporting
 * each outcome to mView. Each method shows loading and runs its call under a BaseSubscriber bound
 * to mView. It then hides loading and passes the bean or the error text to the view.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MoneyManagerApi
import com.cyverel.module_my.data.bean.RechargeBean
import com.cyverel.module_my.data.bean.RechargeListBean
import com.cyverel.module_my.view.RechargeView

class RechargePresenter : BasePresenter<RechargeView>() {
    fun getRecharge() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MoneyManagerApi::class.java)
            .recharge()
            .execute(object : BaseSubscriber<RechargeListBean>(mView) {
                override fun onNext(t: RechargeListBean) {
                    mView.hideLoading()
                    mView.getRechargeSuccess(t)

                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getRechargeError(e.toString())
                }

            })

    }

    /**
     * accounts is a Float and is sent without rounding or a range check. For example, 10.1f
     * reaches payRecharge as the nearest Float value, not as an exact decimal.
     */
    fun payRecharge(accounts: Float, payId: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MoneyManagerApi::class.java)
            .payRecharge(accounts, payId)
            .execute(object : BaseSubscriber<RechargeBean>(mView) {
                override fun onNext(t: RechargeBean) {
                    mView.hideLoading()
                    mView.getPayRechargeSuccess(t)

                }

                // For a null Throwable, e.toString() produces "null", so the error callback still
                // gets a string.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getPayRechargeError(e.toString())
                }

            })

    }

}
