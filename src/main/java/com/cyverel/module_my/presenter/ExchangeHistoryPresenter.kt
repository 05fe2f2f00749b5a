/*
 * Fetches the exchange history in one request without parameters. A spinner is shown while it
 * runs, and the bean or the error text is handed to ExchangeHistoryView.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.ExchangeHistoryBean
import com.cyverel.module_my.view.ExchangeHistoryView

class ExchangeHistoryPresenter : BasePresenter<ExchangeHistoryView>() {
    fun getHistory(){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyApi::class.java).exchangeHistory(),
            object :BaseSubscriber<ExchangeHistoryBean>(mView){
                override fun onNext(t: ExchangeHistoryBean) {
                    // The view is notified before hideLoading, so anything it does on success runs
                    // while the spinner is still visible.
                    mView.getHistorySuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getHistoryError(e.toString())
                    mView.hideLoading()
                }
            })
    }
}
