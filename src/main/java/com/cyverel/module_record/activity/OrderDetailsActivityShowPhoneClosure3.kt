/*
 * Click listener that first navigates to the /Phone/phone route, passing binging set to "binging"
 * and an empty sign, and then dismisses the phone popup.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.PopupWindow

import com.alibaba.android.arouter.launcher.ARouter

internal class OrderDetailsActivityShowPhoneClosure3(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/Phone/phone")
            .withString("binging", "binging")
            .withString("sign", "")
            .navigation()
        popupWindow.dismiss()
    }
}
