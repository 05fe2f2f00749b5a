/*
 * Fetches the commentSuccessRequest result, which takes no parameters. It shows a spinner while
 * the request runs, hides it in either callback, and then passes the bean or the error text to
 * CommentSuccessView.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.CommentSuccessBean
import com.cyverel.module_my.view.CommentSuccessView

class CommentSuccessPresenter : BasePresenter<CommentSuccessView>(){

    fun commentFinishRequest() {
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyApi::class.java).commentSuccessRequest(),
            object : BaseSubscriber<CommentSuccessBean>(mView){

                override fun onNext(t: CommentSuccessBean) {
                    mView.hideLoading()
                    mView.getCommonFinishSuccess(t)
                }

                // The Throwable is turned into text with toString, which gives "null" when e is
                // null, so the view sees only a message string and never the exception itself.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getCommonFinishError(e.toString())
                }
            })

    }

}
