/*
 * Requests one page of growth value details and hands the result to a GrowthValueDetailView. The
 * presenter shows the loading indicator, builds the MoneyManagerApi service from the shared
 * RetrofitFactory, and passes the request to execute with a BaseSubscriber bound to the view. Both
 * callbacks report to the view and then hide the indicator.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MoneyManagerApi
import com.cyverel.module_my.data.bean.GrowthValueBean
import com.cyverel.module_my.view.GrowthValueDetailView

class GrowthValueDetailPresenter : BasePresenter<GrowthValueDetailView>() {

    fun getGrowthValueDetails(page: Int) {
        mView.showLoading()
        // instance!! throws a NullPointerException if RetrofitFactory holds no instance.
        RetrofitFactory.instance!!.create(MoneyManagerApi::class.java).growthValueDetails(page).execute(object : BaseSubscriber<GrowthValueBean>(mView) {
            override fun onNext(t: GrowthValueBean) {
                mView.getDetailsSuccess(t)
                mView.hideLoading()
            }

            // The view receives only the throwable's toString text, which is "null" when e is
            // null.
            override fun onError(e: Throwable?) {
                mView.getDetailsError(e.toString())
                mView.hideLoading()
            }
        })
    }
}
