/*
 * Posts a comment text through MyApi and reports the result to mView. The method shows loading and
 * sends commentInput unchanged. It then hides loading and passes either the CommentListBean or the
 * error string to the view.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.CommentListBean
import com.cyverel.module_my.view.PostCommentView

class PostCommentPresenter : BasePresenter<PostCommentView>() {
    fun postCommentRequest(commentInput: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .postCommentRequest(commentInput)
            .execute(object : BaseSubscriber<CommentListBean>(mView) {
                override fun onNext(t: CommentListBean) {
                    mView.hideLoading()
                    mView.getPostCommentSuccess(t)

                }

                // For a null Throwable, e.toString() gives "null", so the view never receives a
                // null message.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getPostCommentError(e.toString())
                }
            })


    }
}
