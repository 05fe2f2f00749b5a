/*
 * Fills SortFragment.cat_id from the fragment's argument bundle when ARouter's injection runs on
 * the target.
 */
package com.cyverel.module_sort.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by its name
class `SortFragment$$ARouter$$Autowired` : ISyringe{

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SortFragment
        // The !! throws if the fragment has no arguments. A missing "cat_id" key keeps the field's
        // current value.
        substitute.cat_id = substitute.arguments!!.getString("cat_id") ?: substitute.cat_id
    }
}
