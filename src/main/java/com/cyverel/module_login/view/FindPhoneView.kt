/*
 * Callback pairs for requesting a phone code, checking a code and the robot check; successes take
 * FindPhoneCodeBean, CheckCodeBean or RobotBean, and errors take a message string.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.CheckCodeBean
import com.cyverel.module_login.data.bean.FindPhoneCodeBean

interface FindPhoneView: BaseView {
    fun getPhoneCodeSuccess(bean: FindPhoneCodeBean)

    fun getPhoneCodeError(error: String)

    fun getCheckSuccess(checkCodeBean: CheckCodeBean)

    fun getCheckError(error: String)

    fun checkUserRobotSuccess(bean: RobotBean)

    fun checkUserRobotError(error: String)
}
