/*
 * A single callback pair for a record-list load: RecordBean on success, a message string on error.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.RecordBean

interface RecordShipView : BaseView {
    fun  getRecordSuccess(bean: RecordBean)
    fun getRecordError(error: String)
}
