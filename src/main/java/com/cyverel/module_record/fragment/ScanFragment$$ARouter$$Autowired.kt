/*
 * Copies the parcelable stored under the key "bean" in a ScanFragment's arguments into its bean
 * field when routing injection runs.
 */
package com.cyverel.module_record.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as ScanFragment
        // Throws if the fragment has no arguments; a missing key leaves bean null.
        substitute.bean=substitute.arguments!!.getParcelable("bean")

    }
}
