package com.cyverel.module_message.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_message.data.api.MessageApi
import com.cyverel.module_message.data.bean.MessageActivityBean
import com.cyverel.module_message.view.MessageActivityView

class MessageActivityPresenter : BasePresenter<MessageActivityView>() {

    fun getActivity(page: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MessageApi::class.java)
            .getActivity(page)
            .execute(object : BaseSubscriber<MessageActivityBean>(mView) {
                override fun onNext(t: MessageActivityBean) {
                    mView.getActivitySuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getActivityError(e.toString())
                    mView.hideLoading()
                }
            })
    }
}
