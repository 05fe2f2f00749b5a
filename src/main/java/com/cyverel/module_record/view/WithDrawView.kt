/*
 * A single callback pair, reporting a WechatBean on success or a message string on failure.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.WechatBean

interface WithDrawView : BaseView {
    fun wechatSuccess(bean: WechatBean)
    fun wechatError(error: String)
}
