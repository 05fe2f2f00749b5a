/*
 * Success-and-error callback pairs for login, WeChat login, the third-party lookup, the
 * third-party check, checkUserWithLogin and the robot check; successes receive beans and errors a
 * message string.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.CheckUserWithLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.WeiXinBean

interface LoginView : BaseView {

    fun loginSuccess(loginBean: LoginBean)

    fun loginError(error: String)

    fun WeixinSuccess(weixinBean: WeiXinBean)

    fun WeixinError(error: String)

    /**
     * The default for useremail applies only to calls made through this interface type, because
     * implementations cannot redeclare it.
     */
    fun tripartiteSuccess(bean: LoginBean, bindType: String, useremail: String? = "")

    fun tripartiteError(error: String)

    fun checkOtherSuccess(checkOtherLoginBean: CheckOtherLoginBean)

    fun checkOtherError(error: String)


    fun checkUserWithLoginSuccess(any: CheckUserWithLoginBean)
    fun checkUSerWitchLoginError(error: String)


    fun checkUserRobotSuccess(bean: RobotBean)

    fun checkUserRobotError(error: String)
}
