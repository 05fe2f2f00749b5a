/*
 * Success-and-error callback pairs for registration, WeChat and third-party login, the third-party
 * check, two kinds of registration code and the robot check.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.RegisterBean
import com.cyverel.module_login.data.bean.WeiXinBean

interface RegisterView : BaseView {

    fun registerSuccess(registerBean: RegisterBean)

    fun registerError(errorMsg: String)

    fun WeixinSuccess(weixinBean: WeiXinBean)

    fun WeixinError(error: String)

    /**
     * Calls through this interface may omit useremail, which then arrives as an empty string.
     */
    fun tripartiteSuccess(bean: LoginBean, bindType: String, useremail: String? = "")

    fun tripartiteError(error: String)

    fun checkOtherSuccess(checkOtherLoginBean: CheckOtherLoginBean)

    fun checkOtherError(error: String)


    // 获得注册验证码
    fun getRegisterVerificationCodeSuccess(bean: LoginBean)

    fun getRegisterVerificationCodeError(errorMsg: String)


    /**
     * Receives its result as RegisterBean, unlike getRegisterVerificationCodeSuccess, which
     * receives LoginBean.
     */
    fun getOpenRegCodeSuccess(registerBean: RegisterBean)

    fun getOpenRegCodeError(errorMsg: String)


    fun checkUserRobotSuccess(bean: RobotBean)

    fun checkUserRobotError(error: String)

}
