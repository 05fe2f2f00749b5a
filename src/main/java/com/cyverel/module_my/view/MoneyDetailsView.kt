/*
 * Reports a details fetch as MoneyDetailsBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.MoneyDetailsBean

interface MoneyDetailsView : BaseView {
    fun getDetailsSuccess(bean: MoneyDetailsBean)
    fun getDetailsError(error : String)
}
