/*
 * Presenter for the category screen with two independent requests: loading the category tree and
 * switching currency. Each request shows loading first, then reports success or error to the
 * matching SortView method. Each callback hides the loading indicator after delivering its result.
 */
package com.cyverel.module_sort.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_sort.data.api.SortApi
import com.cyverel.module_sort.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_sort.data.bean.SortBean
import com.cyverel.module_sort.view.SortView

class SortPresenter : BasePresenter<SortView>() {
    fun sort() {
        mView.showLoading()
        execute(
            RetrofitFactory.getInstance()!!.create(SortApi::class.java)
                .sort(),
            object : BaseSubscriber<SortBean>(mView) {
                override fun onNext(t: SortBean) {
                    mView.getSortSuccess(t)
                    mView.hideLoading()
                }

                // A null error still yields the string "null" through Kotlin's nullable toString.
                override fun onError(e: Throwable?) {
                    mView.getSortError(e.toString())
                    mView.hideLoading()
                }
            }
        )
    }

    /**
     * The currency id is sent unchanged as the form field declared in SortApi.changeMoneyType. The
     * answer reaches getChangeSuccess or getChangeError.
     */
    fun changeMoneyType(id: String) {
        mView.showLoading()
        execute(RetrofitFactory.getInstance()!!.create(SortApi::class.java)
            .changeMoneyType(id),
            object : BaseSubscriber<ChangeMoneyTypeBean>(mView) {
                override fun onNext(t: ChangeMoneyTypeBean) {
                    mView.getChangeSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getChangeError(e.toString())
                    mView.hideLoading()
                }
            })
    }
}
