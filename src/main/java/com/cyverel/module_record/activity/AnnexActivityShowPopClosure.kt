/*
 * Click listener that reads the shared AtomicReference on each click and dismisses whatever popup
 * it holds at that moment.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.PopupWindow

import java.util.concurrent.atomic.AtomicReference

internal class AnnexActivityShowPopClosure(private val popupWindow: AtomicReference<PopupWindow?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        (popupWindow.get() as PopupWindow).dismiss()
    }
}
