/*
 * Callback pairs for a record-list load and an after-sale cancel; successes receive RecordBean or
 * CancelAfterSaleBean, and errors receive a message.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.RecordBean

interface RecordAfterView : BaseView {
    fun getRecordSuccess(bean: RecordBean)
    fun getRecordError(error: String)

    fun getCancelSuccess(bean: CancelAfterSaleBean)
    fun getCancelsError(error: String)
}
