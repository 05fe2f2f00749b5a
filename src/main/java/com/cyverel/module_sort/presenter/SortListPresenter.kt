/*
 * Requests one page of a category's items and reports the outcome to the attached SortListView.
 */
package com.cyverel.module_sort.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_sort.data.api.SortApi
import com.cyverel.module_sort.data.bean.SortListBean
import com.cyverel.module_sort.view.SortListView

class SortListPresenter : BasePresenter<SortListView>() {

    fun getSortList(cat_id: String, page: Int) {
        // Loading is shown before the request and hidden in both callbacks, so the indicator
        // clears on success and on failure.
        mView.showLoading()
        execute(
            RetrofitFactory.getInstance()!!.create(SortApi::class.java)
                .sortList(cat_id, page),
            object : BaseSubscriber<SortListBean>(mView) {
                // The result is delivered before the loading indicator is hidden.
                override fun onNext(t: SortListBean) {
                    mView.sortListSuccess(t)
                    mView.hideLoading()
                }

                // e.toString() on a null Throwable gives the text "null", so sortListError always
                // receives a string.
                override fun onError(e: Throwable?) {
                    mView.sortListError(e.toString())
                    mView.hideLoading()
                }
            }
        )
    }
}
