/*
 * Three callback pairs, for record list, sure-order list and receipt confirmation. Each success
 * receives its bean and each error a message string. The record pair matches RecordShipView and
 * RecordFinishView.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean

interface RecordReceiptView : BaseView {
    fun getRecordSuccess(bean: RecordBean)
    fun getRecordError(error: String)

    fun getSureOrderListSuccess(bean: SureOrderBean)
    fun getSureOrderListError(error: String)

    fun confirmReceiptSuccess(bean: confirmReceiveBean)
    fun confirmReceiptError(error: String)
}
