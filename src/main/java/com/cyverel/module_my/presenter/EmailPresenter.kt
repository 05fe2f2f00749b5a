/*
 * Handles email attestation in three calls: getEmail fetches the email data, getEmailCode requests
 * a code, and emailAttestation submits a code the user entered. Each goes through MyMessageApi and
 * sends its outcome to EmailView. The first two show a spinner and hide it after notifying the
 * view, while emailAttestation shows none. No state is kept between calls, so nothing here checks
 * that a code was requested before one is submitted.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.AtteastationEmailBean
import com.cyverel.module_my.data.bean.AtteastionBean
import com.cyverel.module_my.data.bean.EmailBean
import com.cyverel.module_my.view.EmailView

class EmailPresenter : BasePresenter<EmailView>() {

    fun getEmail(){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).email(),
            object :BaseSubscriber<EmailBean>(mView){
                override fun onNext(t: EmailBean) {
                    mView.getEmailSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getEmailError(e.toString())
                    mView.hideLoading()
                }
            })
    }

    /**
     * Takes no argument, so the request carries nothing from the caller, and the reply bean is
     * passed to the view as received.
     */
    fun getEmailCode(){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).emailCode(),
            object :BaseSubscriber<AtteastationEmailBean>(mView){
                override fun onNext(t: AtteastationEmailBean) {
                    mView.getEmailCodeSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getEmailCodeError(e.toString())
                    mView.hideLoading()
                }
            })
    }

    /**
     * code is forwarded unchanged, so an empty string is sent as is.
     */
    fun emailAttestation(code:String){
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).emailAttestation(code),
            object :BaseSubscriber<AtteastionBean>(mView){
                override fun onNext(t: AtteastionBean) {
                    mView.getAtteastationSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getAtteastationError(e.toString())
                }
            })
    }
}
