/*
 * Pairs three requests with success and string error callbacks, each success taking its own bean:
 * AtteastionBean, EmailBean, and AtteastationEmailBean for the email code.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.AtteastationEmailBean
import com.cyverel.module_my.data.bean.AtteastionBean
import com.cyverel.module_my.data.bean.EmailBean

interface EmailView : BaseView {
    fun getAtteastationSuccess(bean: AtteastionBean)
    fun getAtteastationError(error : String)
    fun getEmailSuccess(bean: EmailBean)
    fun getEmailError(error : String)
    fun getEmailCodeSuccess(bean: AtteastationEmailBean)
    fun getEmailCodeError(error : String)
}
