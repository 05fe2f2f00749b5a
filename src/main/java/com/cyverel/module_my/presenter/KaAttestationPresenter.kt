/*
 * Submits an id and a code to MyMessageApi.kaAttestation and reports success or failure to a
 * KaAttestationView. It calls neither showLoading nor hideLoading, so any progress display around
 * this request is left to the caller.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.KaAttestationBean
import com.cyverel.module_my.view.KaAttestationView

class KaAttestationPresenter : BasePresenter<KaAttestationView>() {
    /**
     * id and code go to the request unchanged, and nothing here checks them for blank values.
     */
    fun getKaAttestation(id: String, code: String) {
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).kaAttestation(id, code)
                .execute(object : BaseSubscriber<KaAttestationBean>(mView) {
                    override fun onNext(t: KaAttestationBean) {
                        mView.attestationSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        // A null throwable reaches the view as the text "null".
                        mView.attestationError(e.toString())
                    }
                })
    }
}
