/*
 * Callback contract for a view. Each request it reports on has a success method that receives the
 * decoded bean and an error method that receives a message string, covering login, the bind check,
 * the registration codes and the robot check.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.RegisterBean

interface AttestationAccountView: BaseView {

    fun loginSuccess(loginBean: LoginBean)

    fun loginError(error: String)

    // 检测绑定的用户是否需要绑定
    fun checkBindUserSuccess(bean: LoginBean)

    fun checkBindUserError(error: String)

    // 获得注册验证码
    fun getRegisterVerificationCodeSuccess(bean: LoginBean)

    fun getRegisterVerificationCodeError(errorMsg: String)

    fun getOpenRegCodeSuccess(registerBean: RegisterBean)

    fun getOpenRegCodeError(errorMsg: String)

    fun checkUserRobotSuccess(bean: RobotBean)

    fun checkUserRobotError(error: String)
}
