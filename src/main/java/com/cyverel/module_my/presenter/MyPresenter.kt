/*
 * Fetches the result of MyMessageApi.user and delivers it as a MyBean to a MyView. Loading is
 * shown before the request. onNext and onError each report to the view and then hide loading, and
 * a failure reaches the view only as the throwable's string form.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.MyBean
import com.cyverel.module_my.view.MyView

class MyPresenter : BasePresenter<MyView>() {

    fun getMyMessage() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).user()
                .execute(object : BaseSubscriber<MyBean>(mView) {
                    override fun onNext(t: MyBean) {
                        mView.getMessageSuccess(t)
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        mView.getMessageError(e.toString())
                        mView.hideLoading()
                    }
                })
    }
}
