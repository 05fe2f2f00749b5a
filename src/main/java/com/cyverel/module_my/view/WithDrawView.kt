/*
 * Receives WithDrawPresenter's result: the ApplyWithDrawBean on success, or the error's toString
 * text on failure.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.ApplyWithDrawBean

interface WithDrawView : BaseView {
    fun getApplySuccess(applyWithDrawBean: ApplyWithDrawBean)
    fun getApplyError(error : String)
}
