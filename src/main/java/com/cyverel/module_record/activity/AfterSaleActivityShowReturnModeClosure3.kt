/*
 * Click listener that closes the return-mode popup passed in at construction, on every click.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.PopupWindow

internal class AfterSaleActivityShowReturnModeClosure3(private val backPop: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        backPop.dismiss()
    }
}
