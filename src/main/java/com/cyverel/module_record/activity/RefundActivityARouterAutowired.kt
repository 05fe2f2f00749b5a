/*
 * Copies the order_id intent extra into RefundActivity.orderId, falling back to an empty string
 * when it is absent; inject casts its argument, so anything but a RefundActivity throws.
 */
package com.cyverel.module_record.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RefundActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = o as RefundActivity
        activity.orderId = activity.intent.getStringExtra("order_id") ?: ""
    }
}
