/*
 * Sends one request for WithDrawView, RecordApi.wechatReceiver with an order number: it shows
 * loading, runs the call through execute with a BaseSubscriber bound to mView, and on either
 * outcome hides loading before passing on the WechatBean or the error text.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.WechatBean
import com.cyverel.module_record.view.WithDrawView

class WithDrawPresenter : BasePresenter<WithDrawView>() {

    fun wechat(orderSn: String){
        mView.showLoading()
        val recordApi = RetrofitFactory.getInstance()!!.create(RecordApi::class.java)
        recordApi.wechatReceiver(orderSn).execute(object : BaseSubscriber<WechatBean>(mView){
            override fun onNext(t: WechatBean) {
                mView.hideLoading()
                mView.wechatSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                // e.toString() gives "null" when e is null.
                mView.wechatError(e.toString())
            }

        })
    }

}
