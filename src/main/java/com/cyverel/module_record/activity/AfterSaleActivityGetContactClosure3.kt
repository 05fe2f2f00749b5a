/*
 * Click listener that dismisses the contact popup given at construction; if that popup is null,
 * the click throws.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.PopupWindow

internal class AfterSaleActivityGetContactClosure3(private val contactPop: PopupWindow?) : View.OnClickListener {
    override fun onClick(v: View?) {
        contactPop!!.dismiss()
    }
}
