/*
 * Callbacks MainPresenter uses to deliver the order red-dot data or an error message.
 */
package com.cyverel.ka_cn

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_main.api.bean.RedDotBean

interface MainView : BaseView {
    fun getShowOrderRedDotSuccess(t: RedDotBean)

    fun getShowOrderRedDotError(error: String)
}
