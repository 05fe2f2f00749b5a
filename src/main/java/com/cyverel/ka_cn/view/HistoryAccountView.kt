/*
 * View callbacks for fetching account history and for deleting history: the success form passes
 * the response bean, and the error form passes a message string.
 */
package com.cyverel.ka_cn.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.ka_cn.data.bean.DeleteHistoryBean
import com.cyverel.ka_cn.data.bean.HistoryAccountBean

interface HistoryAccountView:BaseView {
    fun getHistorySuccess(bean: HistoryAccountBean)
    fun getHistoryError(error:String)

    fun getDeleteSuccess(bean: DeleteHistoryBean)
    fun getDeleteError(error: String)
}
