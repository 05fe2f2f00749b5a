/*
 * One callback pair for a list request: a SearchListBean on success, a message string otherwise.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_home.data.bean.SearchListBean

interface SearchListView:BaseView{
    fun getListSuccess(searchListBeans: SearchListBean)

    fun getListError(error: String)
}
