/*
 * One callback pair: a Search bean on success, an error string otherwise.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_home.data.bean.Search

interface SearchView:BaseView{

    fun searchSuccess(bean: Search)

    fun searchError(error: String)
}
