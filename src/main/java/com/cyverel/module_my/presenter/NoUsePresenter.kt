/*
 * Loads one page from MyMessageApi.discount for a given status and reports it to a NoUseView as a
 * DiscountBean. The presenter shows loading first. Whichever callback runs passes the result or
 * the error text to the view before hiding loading.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.view.NoUseView

class NoUsePresenter : BasePresenter<NoUseView>() {
    /**
     * Both arguments go to discount unchanged, status first and then page.
     */
    fun getDiscount(status: String, page: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).discount(status, page)
                .execute(object : BaseSubscriber<DiscountBean>(mView) {
                    override fun onNext(t: DiscountBean) {
                        mView.getDiscountSuccess(t)
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        mView.getDiscountError(e.toString())
                        mView.hideLoading()
                    }
                })
    }
}
