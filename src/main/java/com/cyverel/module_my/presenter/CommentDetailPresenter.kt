/*
 * Loads the comment detail for one order. commentDetailRequest shows a spinner, fetches the detail
 * for order_sn, hides the spinner and then passes either the bean or the error text to
 * CommentDetailView.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.CommentDetailBean
import com.cyverel.module_my.view.CommentDetailView

class CommentDetailPresenter : BasePresenter<CommentDetailView>(){

    fun commentDetailRequest(order_sn:String) {
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyApi::class.java).ommentDetailRequest(order_sn),
            object : BaseSubscriber<CommentDetailBean>(mView){

                override fun onNext(t: CommentDetailBean) {
                    mView.hideLoading()
                    mView.getCommonDetailSuccess(t)
                }

                // The spinner is hidden on failure as well as on success, and in both cases before
                // the view reacts.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getCommonDetailError(e.toString())
                }
            })

    }

}
