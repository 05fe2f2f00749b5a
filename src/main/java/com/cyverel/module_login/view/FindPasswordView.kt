/*
 * Success and error callbacks for the forgotten-password code, the password change and the robot
 * check.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.LoginBean

interface FindPasswordView: BaseView {

    /**
     * Unlike the others here, this success callback also receives a kind string.
     */
    fun getForgetVerificationCodeSuccess(bean: LoginBean, kind: String)

    fun getForgetVerificationCodeError(error: String)

    fun getFindModifyPasswordSuccess(bean: LoginBean)

    fun getFindModifyPasswordError(error: String)

    fun checkUserRobotSuccess(bean: RobotBean)

    fun checkUserRobotError(error: String)
}
