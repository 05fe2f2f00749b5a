/*
 * Pairs an account fetch and an account delete with success callbacks carrying their beans and
 * error callbacks carrying a string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.AccountDeleteBean
import com.cyverel.module_my.data.bean.AccountManagerBean

interface AccountManagerView : BaseView {
    fun getAccountSuccess(bean: AccountManagerBean)
    fun getAccountError(error : String)
    fun getDeleteSuccess(bean: AccountDeleteBean)
    fun getDeleteError(error : String)
}
