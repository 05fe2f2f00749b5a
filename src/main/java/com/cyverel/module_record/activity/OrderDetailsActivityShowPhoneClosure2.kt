/*
 * Click listener that closes the phone popup passed in at construction.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.PopupWindow

internal class OrderDetailsActivityShowPhoneClosure2(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
