/*
 * Fetches the order red-dot data through MainApi and passes the result, or the error's text, to
 * the attached MainView.
 */
package com.cyverel.ka_cn

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_main.api.MainApi
import com.cyverel.module_main.api.bean.RedDotBean

class MainPresenter : BasePresenter<MainView>() {
    /** Asks how many orders wait, for the dot on the orders tab. */
    fun getShowOrderRedDot() {
        // The !! throws if RetrofitFactory has no instance; onError reports the Throwable's
        // toString, so a null error gives the text "null".
        RetrofitFactory.getInstance()!!
            .create(MainApi::class.java)
            .showRedDot()
            .execute(object : BaseSubscriber<RedDotBean>(mView) {
                override fun onNext(t: RedDotBean) {
                    mView.getShowOrderRedDotSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getShowOrderRedDotError("$e")
                }
            })
    }
}
