/*
 * Reports one identity email request as IdentityEmailBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.IdentityEmailBean

interface IdentityView : BaseView {
    fun identityEmailSuccess(identityEmailBean: IdentityEmailBean)
    fun identityEmailError(error : String)
}
