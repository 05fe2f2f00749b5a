/*
 * Callbacks SortPresenter uses for category-tree and currency-switch results. Each request has its
 * own success and error method.
 */
package com.cyverel.module_sort.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_sort.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_sort.data.bean.SortBean

interface SortView : BaseView {
    fun getSortSuccess(bean: SortBean)
    fun getSortError(error:String)
    fun getChangeSuccess(bean: ChangeMoneyTypeBean)
    fun getChangeError(error:String)
}
