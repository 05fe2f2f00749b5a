/*
 * One success-and-error pair reporting the result of setting a new password.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_login.data.bean.SetPsdBean

interface SetNewPsdView: BaseView {

    fun getSetPsdSuccess(bean: SetPsdBean)

    fun getSetPsdError(error: String)
}
