/*
 * Pairs five requests with success and string error callbacks, each success taking its own bean:
 * PhoneBean, SendMessageBean, CheckNewCodeBean, SendNewCodeBean, and the base library's RobotBean.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.CheckNewCodeBean
import com.cyverel.module_my.data.bean.PhoneBean
import com.cyverel.module_my.data.bean.SendMessageBean
import com.cyverel.module_my.data.bean.SendNewCodeBean

interface PhoneView : BaseView {
    fun getAtteastionSuccest(bean: PhoneBean)
    fun getAtteastionError(error : String)
    fun getMsgSuccess(bean: SendMessageBean)
    fun getMsgError(error : String)
    fun getCheckCodeSuccess(bean: CheckNewCodeBean)
    fun getCheckCodeError(error : String)
    fun getNewCodeSuccess(bean: SendNewCodeBean)
    fun getNewCodeError(error : String)
    /**
     * This has the same RobotBean signature as in BeforePhoneView, so one robot-check result shape
     * serves both contracts.
     */
    fun checkUserRobotSuccess(bean : RobotBean)
    fun checkUserRobotError(error : String)
}
