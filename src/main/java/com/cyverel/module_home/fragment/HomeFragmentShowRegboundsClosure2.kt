/*
 * Click listener that dismisses its popup window, whichever view was clicked.
 */
package com.cyverel.module_home.fragment

import android.view.View
import android.widget.PopupWindow

internal class HomeFragmentShowRegboundsClosure2(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
