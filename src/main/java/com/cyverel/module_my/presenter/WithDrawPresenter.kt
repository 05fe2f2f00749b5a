/*
 * Submits a withdrawal application through MoneyManagerApi and reports the result to the attached
 * WithDrawView. Loading is shown first and hidden after the success or error callback runs.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MoneyManagerApi
import com.cyverel.module_my.data.bean.ApplyWithDrawBean
import com.cyverel.module_my.view.WithDrawView

class WithDrawPresenter : BasePresenter<WithDrawView>() {
    /**
     * The four strings go to applyWithDraw unchanged. A view must already be attached, because the
     * subscriber is built with mView!!.
     */
    fun getApply(type : String,accounts : String,name : String,amount : String){
        mView?.showLoading()
        RetrofitFactory.getInstance()!!.create(MoneyManagerApi::class.java)
            .applyWithDraw(type,accounts,name,amount)
            .execute(object : BaseSubscriber<ApplyWithDrawBean>(mView!!){
                override fun onNext(t: ApplyWithDrawBean) {
                    mView?.getApplySuccess(t)
                    mView?.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    // If e is null, Kotlin's nullable toString turns it into the text null, so the
                    // view always gets a string.
                    mView?.getApplyError(e.toString())
                    mView?.hideLoading()
                }
            })
    }
}
