package com.cyverel.baselibrary.utils

import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

/** Sets the left and right margins (dp) of each tab, so the indicator is as wide as the tab's text area. */
object TabLayoutUtils {
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val strip = tabs.getChildAt(0) as? LinearLayout ?: return
        val d = tabs.resources.displayMetrics.density
        for (i in 0 until strip.childCount) {
            val child = strip.getChildAt(i)
            val params = child.layoutParams as LinearLayout.LayoutParams
            params.width = 0
            params.weight = 1f
            params.leftMargin = (leftDip * d).toInt()
            params.rightMargin = (rightDip * d).toInt()
            child.layoutParams = params
            child.invalidate()
        }
    }
}
