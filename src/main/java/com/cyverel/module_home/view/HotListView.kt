/*
 * View callbacks for four requests, each with a success method taking a bean and an error method
 * taking a message string.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_home.data.bean.AddCartBean
import com.cyverel.module_home.data.bean.HomeHotListBean
import com.cyverel.module_home.data.bean.MoneyBean
import com.cyverel.module_home.data.bean.ReceiveBean

interface HotListView: BaseView {

    fun getShopMsgSuccess(bean: HomeHotListBean)

    fun getShopMsgError(error: String)

    fun addCartSuccess(bean: AddCartBean)

    fun addCartError(error: String)

    fun getMoneySuccess(bean: MoneyBean)

    fun getMoneyError(error: String)

    /**
     * Named differently from receiveSuccess, so implementers must override receiverError exactly
     * as spelled.
     */
    fun receiverError(error: String)

    fun receiveSuccess(bean: ReceiveBean)
}
