/*
 * Converts dp to pixels by screen density, dropping any fraction.
 */
package com.cyverel.baselibrary.utils

import android.content.Context

object CommonUtil {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).toInt()
}
