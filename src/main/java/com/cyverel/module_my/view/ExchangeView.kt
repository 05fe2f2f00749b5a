/*
 * Pairs an exchange, a list fetch and a log request with success callbacks carrying beans and
 * error callbacks carrying strings. The exchange result arrives as ExchangeRedBean and the list as
 * ExchangeBean.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.ExchangeBean
import com.cyverel.module_my.data.bean.ExchangeRedBean
import com.cyverel.module_my.data.bean.LogBean

interface ExchangeView : BaseView {
    fun getExchangeSuccess(bean: ExchangeRedBean)
    fun getExchangeError(error : String)
    fun getListSuccess(bean: ExchangeBean)
    fun getListError(error : String)
    fun logError(error : String)
    fun logSuccess(bean: LogBean)

}
