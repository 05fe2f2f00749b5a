/*
 * Click handler that opens the route "/Main/main" and then finishes every activity AppManager
 * tracks.
 */
package com.cyverel.module_record.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager

object ToMainClickListener : View.OnClickListener{
    override fun onClick(p0: View?) {
        ARouter.getInstance().build("/Main/main").navigation()
        AppManager.getInstance().finishAllActivity()
    }
}
