/*
 * Callbacks SortListPresenter uses to report a category page or its error text.
 */
package com.cyverel.module_sort.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_sort.data.bean.SortListBean

interface SortListView : BaseView {
    fun sortListSuccess(bean: SortListBean)
    fun sortListError(error:String)
}
