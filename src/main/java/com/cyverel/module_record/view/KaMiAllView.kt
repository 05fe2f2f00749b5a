/*
 * A single callback pair for an order-details load, delivering an OrderDetailsBean or an error
 * message.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.OrderDetailsBean

interface KaMiAllView : BaseView {
    fun getDetsilsSuccess(bean: OrderDetailsBean)
    fun getDetailsError(error: String)
}
