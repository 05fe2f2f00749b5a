/*
 * Fetches launch information for the splash screen. getLaunchInfo builds MainApi from the shared
 * Retrofit instance, calls the launch endpoint and passes the bean or the error text to the
 * attached view. mView must be set before the call, because both the subscriber and the callbacks
 * use it.
 */
package com.cyverel.module_main.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_main.api.MainApi
import com.cyverel.module_main.api.bean.SplashBean
import com.cyverel.module_main.view.SplashView

class SplashPresenter: BasePresenter<SplashView>() {
    fun getLaunchInfo(){
        RetrofitFactory.getInstance()!!
            .create(MainApi::class.java)
            .getLaunchInfo()
            .execute(object : BaseSubscriber<SplashBean>(mView){
                override fun onNext(t: SplashBean) {
                    mView.getLaunchInfoMsgSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getLaunchInfoMsgError("$e")
                }
            })
    }
}
