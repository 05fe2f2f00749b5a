/*
 * Reports the comment list as CommentListBean, which PostCommentView also receives, or as an error
 * string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.CommentListBean

interface MyCommentListView : BaseView {
    fun getMyCommonListSuccess(bean: CommentListBean)
    fun getMyCommonListError(error : String)
}
