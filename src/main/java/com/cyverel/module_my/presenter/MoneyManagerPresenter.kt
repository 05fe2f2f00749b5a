/*
 * Reads the RemainingBean returned by MoneyManagerApi.remaining and reports it to a
 * MoneyManagerView. Each call shows loading, and whichever callback fires reports to the view
 * before hiding loading. No state is kept between calls, so every call starts a separate request.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MoneyManagerApi
import com.cyverel.module_my.data.bean.RemainingBean
import com.cyverel.module_my.view.MoneyManagerView

class MoneyManagerPresenter : BasePresenter<MoneyManagerView>() {
    fun getRemaining() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MoneyManagerApi::class.java).remaining()
                .execute(object : BaseSubscriber<RemainingBean>(mView) {
                    override fun onNext(t: RemainingBean) {
                        mView.getRemainingSuccess(t)
                        mView.hideLoading()
                    }

                    // The failure text comes from e.toString(), which for a non-null throwable
                    // starts with the exception's class name.
                    override fun onError(e: Throwable?) {
                        mView.getRemainingError(e.toString())
                        mView.hideLoading()
                    }

                })
    }
}
