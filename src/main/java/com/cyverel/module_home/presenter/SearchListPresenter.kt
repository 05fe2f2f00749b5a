/*
 * Fetches one page of search results for a keyword and sends them to SearchListView. Loading is
 * shown before the request, and hidden only after the success or error callback has run.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_home.data.api.HomeApi
import com.cyverel.module_home.data.bean.SearchListBean
import com.cyverel.module_home.view.SearchListView

class SearchListPresenter : BasePresenter<SearchListView>() {

    fun getSearchList(keyword: String, page: Int) {
        mView.showLoading()
        // page is sent unchanged, so any paging base or bounds depend on the HomeApi endpoint.
        RetrofitFactory.instance!!.create(HomeApi::class.java).searchList(keyword, page)
            .execute(object : BaseSubscriber<SearchListBean>(mView) {
                override fun onNext(t: SearchListBean) {
                    mView.getListSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getListError(e.toString())
                    mView.hideLoading()
                }

            })
    }
}
