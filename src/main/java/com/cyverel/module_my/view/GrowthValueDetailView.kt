/*
 * Reports a details fetch as GrowthValueBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.GrowthValueBean

interface GrowthValueDetailView : BaseView {
    fun getDetailsSuccess(bean: GrowthValueBean)
    fun getDetailsError(error : String)
}
