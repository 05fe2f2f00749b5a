/*
 * Paired callbacks for cancel and order-details results: each success method takes its bean, and
 * each error method takes a message string.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.OrderDetailsBean

interface AfterScheduleView : BaseView {
    fun getCancelSuccess(bean: CancelAfterSaleBean)
    fun getCancelsError(error: String)

    fun getDetsilsSuccess(bean: OrderDetailsBean)
    fun getDetailsError(error: String)
}
