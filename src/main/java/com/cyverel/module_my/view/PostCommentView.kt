/*
 * Reports a post as CommentListBean, as MyCommentListView does, or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.CommentListBean

interface PostCommentView : BaseView {
    fun getPostCommentSuccess(bean: CommentListBean)
    fun getPostCommentError(error : String)
}
