/*
 * Declares the view callbacks for five home requests, each as a pair: a success method receiving a
 * result bean and an error method receiving a message string.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_home.data.bean.AlertBean
import com.cyverel.module_home.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_home.data.bean.DiscountBean
import com.cyverel.module_home.data.bean.HomeBean
import com.cyverel.module_home.data.bean.JPushBean

/**
 * Extends BaseView, so implementers also provide whatever BaseView declares.
 */
interface HomeView :BaseView{
    fun homeSuccess(homeBean: HomeBean)

    fun homeError(error: String)





    fun jPushSuccess(bean: JPushBean)

    fun jPushError(error: String)

    fun getAlertSuccess(bean: AlertBean)

    fun getAlertError(error: String)

    fun getLevelSuccess(bean: DiscountBean)

    fun getLevelError(error: String)

    fun getChangeSuccess(bean: ChangeMoneyTypeBean)

    fun getChangeError(error: String)
}
