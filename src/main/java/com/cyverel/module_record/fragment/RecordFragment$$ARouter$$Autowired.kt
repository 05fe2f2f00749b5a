/*
 * Copies the "num" entry of a RecordFragment's arguments into its num field, leaving num unchanged
 * when the arguments are null or lack the key. The target must be a RecordFragment, or the cast
 * throws ClassCastException.
 */
package com.cyverel.module_record.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RecordFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as RecordFragment
        substitute.num = substitute.arguments?.getInt("num", substitute.num) ?: substitute.num
    }
}
