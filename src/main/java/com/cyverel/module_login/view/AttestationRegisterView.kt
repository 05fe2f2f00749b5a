/*
 * Success-and-error callback pairs for login, the bind check, the bind verification code and the
 * robot check; success methods receive beans and error methods a message string.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.LoginBean

interface AttestationRegisterView : BaseView {

    fun loginSuccess(bean: LoginBean)

    fun loginError(errorMsg: String)

    // 检测绑定的用户是否需要绑定
    fun checkBindUserSuccess(bean: LoginBean)

    fun checkBindUserError(error: String)

    // 获得绑定验证码
    fun getBindVerificationCodeSuccess(bean: LoginBean)

    fun getBindVerificationCodeError(error: String)

    fun checkUserRobotSuccess(bean: RobotBean)

    fun checkUserRobotError(error: String)
}
