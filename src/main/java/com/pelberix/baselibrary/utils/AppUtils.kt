/*
 * Screen helpers: the status bar height comes from the platform's status_bar_height dimen, or 0
 * when that dimen is absent. The dp and sp conversions round to the nearest whole number.
 */
package com.pelberix.baselibrary.utils

import android.content.Context

object AppUtils {
    /** Density.setDefault scales to the screen's width (the other choice is "height"). */
    const val WIDTH = "width"

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Adding 0.5 before truncating rounds the value: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun spToDp(context: Context, sp: Float): Int =
        (sp * context.resources.displayMetrics.scaledDensity / context.resources.displayMetrics.density + 0.5f).toInt()
}
