/*
 * Reports one attestation request as KaAttestationBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.KaAttestationBean

interface KaAttestationView : BaseView {
    fun attestationSuccess(bean: KaAttestationBean)
    fun attestationError(error : String)
}
