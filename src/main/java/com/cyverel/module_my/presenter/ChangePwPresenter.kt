/*
 * Submits a password change by sending both passwords to changePw in one request, then hands the
 * result or the error text to ChangePwView; no loading indicator is shown.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.ChangePsBean
import com.cyverel.module_my.view.ChangePwView

class ChangePwPresenter : BasePresenter<ChangePwView>() {

    fun getChangePw(oldPassword:String, newPassword:String){
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).changePw(oldPassword,newPassword),
            object :BaseSubscriber<ChangePsBean>(mView){
                override fun onNext(t: ChangePsBean) {
                    mView.changeSuccess(t)
                }

                // toString on a null Throwable gives "null", so changeError still gets a string.
                override fun onError(e: Throwable?) {
                    mView.changeError(e.toString())
                }
            })
    }
}
