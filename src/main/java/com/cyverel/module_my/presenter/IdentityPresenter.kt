/*
 * Loads the identity email for an IdentityView through MyMessageApi.identityEmail, which takes no
 * arguments. Loading is shown before the request. Each outcome first delivers its result or error
 * text to the view and then hides the indicator, so the view gets its data before the loading
 * state ends.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.IdentityEmailBean
import com.cyverel.module_my.view.IdentityView

class IdentityPresenter : BasePresenter<IdentityView>() {
    fun getIdentityEmail() {
        mView.showLoading()
        // instance!! throws a NullPointerException if RetrofitFactory has no instance.
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).identityEmail()
                .execute(object : BaseSubscriber<IdentityEmailBean>(mView){
                    override fun onNext(t: IdentityEmailBean) {
                        mView.identityEmailSuccess(t)
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        mView.identityEmailError(e.toString())
                        mView.hideLoading()
                    }

                })
    }

}
