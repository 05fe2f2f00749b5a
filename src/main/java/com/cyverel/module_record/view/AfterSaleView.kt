/*
 * Paired callbacks for after-sale and refund results: each success method receives its bean, and
 * each error method receives a message string.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.AfterSaleBean
import com.cyverel.module_record.data.bean.RefundBean

interface AfterSaleView : BaseView {
    fun getAfterSaleSuccess(bean: AfterSaleBean)
    fun getAfterSaleError(error: String)

    fun getRefundSuccess(bean: RefundBean)
    fun getRefundError(error: String)
}
