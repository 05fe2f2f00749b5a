/*
 * Lists saved payment tokens page by page and deletes one by card_id through MyApi, reporting each
 * outcome to mView. Both methods show loading and run their call under a BaseSubscriber bound to
 * mView. They then hide loading before passing the QuickPayBean or the error text to the view. No
 * state is kept between calls.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.QuickPayBean
import com.cyverel.module_my.view.QuickPayView

/**
 *  快捷支付-P层
 */
class QuickPayPresenter : BasePresenter<QuickPayView>() {

    /**
     * page is forwarded unchanged. The presenter does not track the current page, so the caller
     * must supply the next number for each further page.
     */
    fun paymentTokensListRequest(page: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .paymentTokensList(page)
            .execute(object : BaseSubscriber<QuickPayBean>(mView) {
                override fun onNext(t: QuickPayBean) {
                    mView.hideLoading()
                    mView.getPaymentTokensListSuccess(t)

                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getPaymentTokensListError(e.toString())
                }
            })

    }

    /**
     * The delete reply is parsed as the same QuickPayBean type as the token list.
     */
    fun paymentManagementDel(card_id: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .paymentManagementDelRequest(card_id)
            .execute(object : BaseSubscriber<QuickPayBean>(mView) {
                override fun onNext(t: QuickPayBean) {
                    mView.hideLoading()
                    mView.getPaymentManagementDelSuccess(t)

                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getPaymentManagementDelError(e.toString())
                }
            })

    }

}
