/*
 * View callbacks for two requests, order and pay, each split into a bean-carrying success and a
 * string error.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_home.data.bean.OrderBean
import com.cyverel.module_home.data.bean.PayDoneBean

interface OrderView:BaseView{

    fun getOrderSuccess(bean: OrderBean)

    fun getOrderError(error: String)

    fun getPaySuccess(bean: PayDoneBean)

    fun getPayError(error: String)


}
