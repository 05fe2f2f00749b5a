/*
 * Requests search data with no arguments and passes the Search bean, or the error's string form,
 * to SearchView. Loading is shown around the request and cleared after each callback.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_home.data.api.HomeApi
import com.cyverel.module_home.data.bean.Search
import com.cyverel.module_home.view.SearchView

class SearchPresenter : BasePresenter<SearchView>() {
    fun search() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).search()
            .execute(object : BaseSubscriber<Search>(mView) {
                override fun onNext(t: Search) {
                    mView.searchSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.searchError(e.toString())
                    mView.hideLoading()
                }
            })
    }
}
