/*
 * Route-argument injector that casts its argument to OrderDetailsActivity and copies the order_sn
 * string extra from its launching intent into the matching field.
 */
package com.cyverel.module_record.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as OrderDetailsActivity

        // A missing extra is stored as an empty string rather than null.
        substitute.order_sn = substitute.intent.getStringExtra("order_sn") ?: ""

    }
}
