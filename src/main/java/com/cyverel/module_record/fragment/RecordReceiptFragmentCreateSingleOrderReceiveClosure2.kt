/*
 * Click listener that dismisses the popup window it was constructed with.
 */
package com.cyverel.module_record.fragment

import android.view.View
import android.widget.PopupWindow

internal class RecordReceiptFragmentCreateSingleOrderReceiveClosure2(
    private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()

    }
}
