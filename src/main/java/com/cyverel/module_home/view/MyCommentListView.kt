/*
 * Declares one callback pair: a comment-list bean on success, a message string on error.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_home.data.bean.MyCommentListBean

interface MyCommentListView : BaseView {

    fun getCommentListSuccess(bean: MyCommentListBean)

    fun getCommentListError(error: String)
}
