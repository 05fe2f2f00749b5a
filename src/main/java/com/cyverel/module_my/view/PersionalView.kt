/*
 * Pairs a message fetch and a nickname post with callbacks: MyMessageBean or UpdateUserInfoBean on
 * success, and a string on error.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean

interface PersionalView : BaseView {
    fun getMessageSuccess(bean: MyMessageBean)
    fun getMessageError(error : String)
    fun postNicknameSuccess(bean : UpdateUserInfoBean)
    fun postNicknameError(error : String)
}
