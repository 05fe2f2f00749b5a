/*
 * Sends a new password for an account to FindApi.setPsd and reports the SetPsdBean or the error
 * text to SetNewPsdView. No loading indicator is shown for this request.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_login.data.api.FindApi
import com.cyverel.module_login.data.bean.SetPsdBean
import com.cyverel.module_login.view.SetNewPsdView

class SetNewPsdPresenter : BasePresenter<SetNewPsdView>() {

    fun getSetPsd(
        password: String,
        userName: String,
        homePhone: String,
        email: String,
        sign: String
    ) {
        // Arguments are forwarded in declaration order (password, userName, homePhone, email,
        // sign), so reordering the parameters changes what the server receives. An error reaches
        // the view only as e.toString().
        RetrofitFactory.getInstance()!!.create(FindApi::class.java)
            .setPsd(password, userName, homePhone, email, sign)
            .execute(object : BaseSubscriber<SetPsdBean>(mView) {
                override fun onError(e: Throwable?) {
                    mView.getSetPsdError(e.toString())
                }

                override fun onNext(t: SetPsdBean) {
                    mView.getSetPsdSuccess(t)
                }
            })
    }

}
