/*
 * Requests the Ka list from MyMessageApi for a KaView, with no arguments. The loading indicator
 * goes up before the call. It comes down in whichever callback runs, after the list or the error
 * text has been handed to the view.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.KaBean
import com.cyverel.module_my.view.KaView

class KaPresenter : BasePresenter<KaView>() {
    fun getKaList() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).kaList()
                .execute(object : BaseSubscriber<KaBean>(mView){
                    override fun onNext(t: KaBean) {
                        mView.getKaSuccess(t)
                        mView.hideLoading()
                    }

                    // The error is reduced to its toString text, so the view gets no exception
                    // type to branch on.
                    override fun onError(e: Throwable?) {
                        mView.getKaError(e.toString())
                        mView.hideLoading()
                    }

                })
    }
}
