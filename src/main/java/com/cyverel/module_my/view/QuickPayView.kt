/*
 * Pairs a payment token list fetch and a payment deletion with callbacks. Both successes carry
 * QuickPayBean, and errors carry a string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.QuickPayBean

interface QuickPayView : BaseView {
    fun getPaymentTokensListSuccess(bean: QuickPayBean)
    fun getPaymentTokensListError(error : String)
    fun getPaymentManagementDelSuccess(bean: QuickPayBean)
    fun getPaymentManagementDelError(error : String)
}
