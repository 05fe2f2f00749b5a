/*
 * Loads hot list data of a given type for the view. getHotListMsg shows loading, calls the
 * form-encoded hotListMsg endpoint, and reports either the parsed HomeHotListBean or the error
 * text to mView. Loading is hidden in both paths.
 */
package com.cyverel.module_main.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_main.api.MainApi
import com.cyverel.module_main.api.bean.HomeHotListBean
import com.cyverel.module_main.view.TestView

class TestPresenter : BasePresenter<TestView>(){
    fun getHotListMsg(type : String){
        // Loading is shown before the request is built, so it covers the whole round trip.
        mView.showLoading()
        RetrofitFactory.getInstance()!!
            .create(MainApi::class.java)
            .hotListMsg(type)
            .execute(object : BaseSubscriber<HomeHotListBean>(mView){
                override fun onNext(t: HomeHotListBean) {
                    mView.hideLoading()
                    mView.getShopMsgSuccess(t)
            }
                override fun onError(e: Throwable?) {
                    mView.getShopMsgError("$e")
                    mView.hideLoading()
                }
            })
    }
}
