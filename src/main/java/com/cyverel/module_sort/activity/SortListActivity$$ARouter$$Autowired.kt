/*
 * Copies the cat_id and title string extras from the launching intent into a SortListActivity,
 * keeping each field's current value when its extra is absent.
 */
package com.cyverel.module_sort.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route parameters into SortListActivity.
 * */
class `SortListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails unless target is a SortListActivity, so this injector works only for that
        // class.
        val substitute = target as SortListActivity
        substitute.cat_id = substitute.intent.getStringExtra("cat_id") ?: substitute.cat_id
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
