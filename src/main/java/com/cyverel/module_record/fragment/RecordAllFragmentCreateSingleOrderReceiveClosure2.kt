/*
 * Click listener that dismisses the popup window it was built with, whichever view was clicked.
 */
package com.cyverel.module_record.fragment

import android.view.View
import android.widget.PopupWindow

internal class RecordAllFragmentCreateSingleOrderReceiveClosure2(private val xdpopupWindow: PopupWindow) :
    View.OnClickListener {

    override fun onClick(v: View) {
        //关闭弹框
        xdpopupWindow.dismiss()
    }
}
