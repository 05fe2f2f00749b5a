/*
 * Fills the binging and sign fields of a ChangePhoneActivity from the launching intent's string
 * extras of the same names when ARouter calls inject.
 */
package com.cyverel.module_my.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChangePhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a ChangePhoneActivity.
        val substitute = target as ChangePhoneActivity
        substitute.binging = substitute.intent.getStringExtra("binging")
        substitute.sign = substitute.intent.getStringExtra("sign")
    }
}
