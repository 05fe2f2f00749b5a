/*
 * Click listener that dismisses the order-receive popup handed to it, on every click.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.PopupWindow

internal class OrderDetailsActivityCreateSingleOrderReceiveClosure2(private val xdpopupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        xdpopupWindow.dismiss()
    }
}
