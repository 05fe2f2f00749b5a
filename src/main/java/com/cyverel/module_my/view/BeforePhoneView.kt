/*
 * Pairs sending, checking the old code and a robot check with success and string error callbacks.
 * The robot check takes RobotBean from the base library, as PhoneView does.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.CheckOldCode
import com.cyverel.module_my.data.bean.SendOldPhoneBean

interface BeforePhoneView : BaseView {
    fun sendSuccess(bean: SendOldPhoneBean)
    fun sendError(error : String)
    fun checkOldSuccess(bean: CheckOldCode)
    fun checkOldError(error : String)
    fun checkUserRobotSuccess(bean : RobotBean)
    fun checkUserRobotError(error : String)
}
