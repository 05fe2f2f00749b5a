/*
 * Callbacks a presenter uses to report two requests, the yuanbao data and an exchange, each ending
 * in either a bean or an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.YuanBaoBean
import com.cyverel.module_my.data.bean.YuanBaoExchangeBean

interface YuanBaoView : BaseView {
    fun getYuanBaoSuccess(bean: YuanBaoBean)
    fun getYuanBaoError(error: String)
    fun getExchangeSuccess(bean: YuanBaoExchangeBean)
    fun getExchangeError(error: String)
}
