/*
 * Loads and deletes a goods item's history accounts for a HistoryAccountView, building a GoodsApi
 * from the shared RetrofitFactory on each call. Each call shows loading and subscribes through
 * execute. On either outcome it hides loading and forwards the bean or the error text to the view.
 */
package com.cyverel.ka_cn.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.ka_cn.data.api.GoodsApi
import com.cyverel.ka_cn.data.bean.DeleteHistoryBean
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.view.HistoryAccountView

class HistoryAccountPresenter : BasePresenter<HistoryAccountView>() {

    var list: ArrayList<HistoryAccountBean>? = null
    /**
     * Hands the view the bean before hiding loading, the reverse of getDelete's order.
     */
    fun getHistory(goodsId: String) {
        mView.showLoading()
        // RetrofitFactory.instance!! throws a NullPointerException if the factory has not been
        // initialised before this call.
        execute(
            RetrofitFactory.instance!!.create(GoodsApi::class.java)
                .historyAccount(goodsId),
            object : BaseSubscriber<HistoryAccountBean>(mView) {
                override fun onNext(t: HistoryAccountBean) {
                    mView.getHistorySuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    // e.toString() yields the text "null" when no throwable is passed.
                    mView.getHistoryError(e.toString())
                    mView.hideLoading()
                }

            }
        )
    }


    fun getDelete(accountId: String) {
        mView.showLoading()
        execute(
            RetrofitFactory.instance!!.create(GoodsApi::class.java)
                .deleteHistory(accountId),
            object : BaseSubscriber<DeleteHistoryBean>(mView) {
                override fun onNext(t: DeleteHistoryBean) {
                    mView.hideLoading()
                    mView.getDeleteSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getDeleteError(e.toString())
                }

            }
        )
    }

}
