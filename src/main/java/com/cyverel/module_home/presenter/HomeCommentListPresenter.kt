/*
 * Loads one page of comments for a goods id and reports the outcome to the bound
 * MyCommentListView. The request comes from a HomeApi client built by the shared Retrofit factory
 * and runs through the base library's execute extension with a BaseSubscriber tied to mView.
 * Loading is shown before the call and hidden first on both outcomes.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_home.data.api.HomeApi
import com.cyverel.module_home.data.bean.MyCommentListBean
import com.cyverel.module_home.view.MyCommentListView

class HomeCommentListPresenter : BasePresenter<MyCommentListView>() {
    fun myCommentListRequest(goodsId : String, page : Int) {
        mView.showLoading()
        // instance!! throws if the factory instance is null, before any loading state is cleared.
        RetrofitFactory.instance!!.create(HomeApi::class.java).myCommentListRequest(goodsId, page)
            .execute(object : BaseSubscriber<MyCommentListBean>(mView) {
                override fun onNext(t: MyCommentListBean) {
                    mView.hideLoading()
                    mView.getCommentListSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    // e is nullable, so a null error reaches the view as the text "null".
                    mView.getCommentListError(e.toString())
                }

            })
    }
}
