/*
 * Injects the route argument "bean" into a WithDrawFragment: ARouter calls inject with the
 * fragment, which reads the OrderDetailsBean parcelable from its arguments into its bean field.
 */
package com.cyverel.module_record.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.module_record.data.bean.OrderDetailsBean

// ARouter resolves this class by name, so it keeps the generated form.
class `WithDrawFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as WithDrawFragment
        // The !! makes a fragment without an arguments bundle throw here.
        substitute.bean = substitute.arguments!!.getParcelable<OrderDetailsBean>("bean")
    }
}
