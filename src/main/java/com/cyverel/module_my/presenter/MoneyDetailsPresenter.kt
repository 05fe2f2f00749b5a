/*
 * Fetches one page of money details from MoneyManagerApi and passes it to a MoneyDetailsView. It
 * shows loading, builds the service from RetrofitFactory, and runs the request through execute
 * with a view-bound BaseSubscriber. It then reports to the view and hides loading in onNext or
 * onError.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MoneyManagerApi
import com.cyverel.module_my.data.bean.MoneyDetailsBean
import com.cyverel.module_my.view.MoneyDetailsView

class MoneyDetailsPresenter : BasePresenter<MoneyDetailsView>() {
    /**
     * page is forwarded as given. The presenter keeps no page counter, so the view decides which
     * page to request next.
     */
    fun getMoneyDetails(page: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MoneyManagerApi::class.java).moneyDetails(page)
                .execute(object : BaseSubscriber<MoneyDetailsBean>(mView) {
                    override fun onNext(t: MoneyDetailsBean) {
                        mView.getDetailsSuccess(t)
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        mView.getDetailsError(e.toString())
                        mView.hideLoading()
                    }

                })
    }
}
