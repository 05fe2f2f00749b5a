/*
 * Reports the remaining fetch as RemainingBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.RemainingBean

interface MoneyManagerView : BaseView {
    fun getRemainingSuccess(remainingBean: RemainingBean)
    fun getRemainingError(error : String)
}
