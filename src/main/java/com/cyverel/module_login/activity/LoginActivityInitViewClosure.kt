/*
 * Click listener that opens the /Main/main route, then asks AppManager to finish every activity it
 * tracks.
 */
package com.cyverel.module_login.activity

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager

internal object LoginActivityInitViewClosure : View.OnClickListener{
    override fun onClick(view: View?) {
        ARouter.getInstance().build("/Main/main").navigation()
        AppManager.instance.finishAllActivity()

    }
}
