package com.cyverel.module_message.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_message.data.bean.MessageActivityBean

interface MessageActivityView : BaseView {
    fun getActivitySuccess(bean: MessageActivityBean)
    fun getActivityError(error: String)
}
