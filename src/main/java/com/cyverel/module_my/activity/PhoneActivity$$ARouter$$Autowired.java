/*
 * Copies the "binging" and "sign" string extras of the launching intent into the same-named fields
 * of a PhoneActivity. It is ARouter's ISyringe injector for that activity.
 */
package com.cyverel.module_my.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if the object is not a PhoneActivity.
        PhoneActivity substitute = (PhoneActivity) object;
        substitute.binging = substitute.getIntent().getStringExtra("binging");
        substitute.sign = substitute.getIntent().getStringExtra("sign");
    }
}
