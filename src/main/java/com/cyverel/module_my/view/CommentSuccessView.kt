/*
 * Reports one result as CommentSuccessBean on success, or as an error string otherwise.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.CommentSuccessBean

interface CommentSuccessView : BaseView {
    fun getCommonFinishSuccess(bean: CommentSuccessBean)
    fun getCommonFinishError(error : String)
}
