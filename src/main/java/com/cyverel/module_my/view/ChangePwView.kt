/*
 * Contract for one request: ChangePsBean on success, a string on error.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.ChangePsBean

interface ChangePwView : BaseView {
    fun changeSuccess(changePsBean : ChangePsBean)
    fun changeError(error : String)
}
