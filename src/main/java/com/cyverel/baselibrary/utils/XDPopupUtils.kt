package com.cyverel.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** Shows a layout as a pop-up over a dimmed window: one order in the middle, a list from the bottom. */
object XDPopupUtils {

    fun createPopupView(ctx: Context, layout: Int, anchor: View, single: Boolean = false): PopupWindow {
        val content = LayoutInflater.from(ctx).inflate(layout, null)
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        if (ctx is Activity) {
            val lp = ctx.window.attributes
            lp.alpha = 0.4f
            ctx.window.attributes = lp
        }
        popup.showAtLocation(anchor, if (single) Gravity.CENTER else Gravity.BOTTOM, 0, 0)
        return popup
    }
}
