/*
 * Click handler that opens the /Main/main route through ARouter and then calls AppManager's
 * finishAllActivity.
 */
package com.cyverel.module_my.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager

internal object ChangePhoneActivityInit1 : View.OnClickListener {
    override fun onClick(it: View) {
        ARouter.getInstance().build("/Main/main").navigation()
        AppManager.getInstance().finishAllActivity()
    }

}
