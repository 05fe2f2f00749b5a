/*
 * Two success-and-error pairs: one for sending an email, with a SendEmailBean result, and one for
 * the email check, with CheckEmailBean.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.CheckEmailBean
import com.cyverel.module_login.data.bean.SendEmailBean

interface FindEmailView: BaseView {
    fun getEmailSuccess(bean: SendEmailBean)

    fun getEmailError(error: String)

    fun getCheckEmailSuccess(checkEmailBean: CheckEmailBean)

    fun getCheckEmailError(error: String)
}
