/*
 * Reports one feedback request as FeedbackBean on success, or as an error string otherwise.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.FeedbackBean

interface FeedbackView : BaseView {
    fun feedbackSuccess(bean: FeedbackBean)
    fun feedbackError(error : String)
}
