/*
 * Reports the history fetch as ExchangeHistoryBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.ExchangeHistoryBean

interface ExchangeHistoryView : BaseView {
    fun  getHistorySuccess(bean: ExchangeHistoryBean)
    fun getHistoryError(error : String)
}
