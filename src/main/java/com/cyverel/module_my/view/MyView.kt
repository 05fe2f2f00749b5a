/*
 * Reports one message fetch as MyBean on success, or as an error string otherwise.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.MyBean

interface MyView : BaseView {
    fun getMessageSuccess(bean: MyBean)
    fun getMessageError(error : String)
}
