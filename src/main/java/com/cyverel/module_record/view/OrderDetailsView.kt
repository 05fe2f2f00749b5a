/*
 * Five success and error callback pairs, for order details, order cancel, schedule, sure-order
 * list and receipt confirmation. Each success method takes its matching bean and each error method
 * a message string. getScheduleSuccess receives a CancelAfterSaleBean, the same type used by the
 * after-sale cancel callbacks.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean

interface OrderDetailsView : BaseView {
    fun getDetsilsSuccess(bean: OrderDetailsBean)
    fun getDetailsError(error: String)

    fun getCancelError(error: String)
    fun getCancelSuccess(bean: OrderCancelBean)

    fun getScheduleSuccess(bean: CancelAfterSaleBean)
    fun getScheduleError(error: String)

    fun getSureOrderListSuccess(bean: SureOrderBean)
    fun getSureOrderListError(error: String)

    fun confirmReceiptSuccess(bean: confirmReceiveBean)
    fun confirmReceiptError(error: String)
}
