/*
 * Submits user feedback by sending content and contact together in one request. A spinner covers
 * the call, and the bean or the error text goes to FeedbackView.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.FeedbackBean
import com.cyverel.module_my.view.FeedbackView

class FeedbackPresenter : BasePresenter<FeedbackView>() {
    /**
     * Neither argument is checked or trimmed here, so empty text is sent as is.
     */
    fun getFeedback(content:String,contact:String){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).feedback(content,contact),
            object :BaseSubscriber<FeedbackBean>(mView){
                override fun onNext(t: FeedbackBean) {
                    mView.feedbackSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.feedbackError(e.toString())
                    mView.hideLoading()
                }
            })
    }
}
