/*
 * Pairs a recharge list fetch and a pay request with callbacks: RechargeListBean or RechargeBean
 * on success, and a string on error.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.RechargeBean
import com.cyverel.module_my.data.bean.RechargeListBean

interface RechargeView : BaseView {
    fun getRechargeSuccess(bean: RechargeListBean)
    fun getRechargeError(error : String)
    fun getPayRechargeSuccess(bean: RechargeBean)
    fun getPayRechargeError(error : String)
}
