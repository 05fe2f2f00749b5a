/*
 * Pairs each of four requests with a success callback that takes a bean and an error callback that
 * takes a string. The three log-off successes all receive LogOffBean, and the message fetch
 * receives MyMessageBean.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.LogOffBean
import com.cyverel.module_my.data.bean.MyMessageBean

interface AccountLogOffView : BaseView {
    fun getMessageSuccess(bean: MyMessageBean)
    fun getMessageError(error : String)
    fun getLogOffApplyForLogSuccess(bean : LogOffBean)
    fun getLogOffApplyForLogError(error : String)
    fun getLogOffGetCodeSuccess(bean: LogOffBean)
    fun getLogOffGetCodeError(error : String)
    fun getLogOffCheckSuccess(bean: LogOffBean)
    fun getLogOffCheckError(error : String)
}
