/*
 * Reports one comment-detail fetch as CommentDetailBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.CommentDetailBean

interface CommentDetailView : BaseView {
    fun getCommonDetailSuccess(bean: CommentDetailBean)
    fun getCommonDetailError(error : String)
}
