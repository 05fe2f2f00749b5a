/*
 * Callbacks that receive the hot list bean, or the error text on failure.
 */
package com.cyverel.module_main.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_main.api.bean.HomeHotListBean

interface TestView : BaseView{
    fun getShopMsgSuccess(bean : HomeHotListBean)

    fun getShopMsgError(error :String)
}
