/*
 * Converts between dp, sp and pixels using the display metrics of the given context. dp2px and
 * sp2px truncate toward zero to an Int, while px2dp and px2sp return unrounded floats. Conversions
 * involving sp also follow the user's font scale.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.util.TypedValue

/**
 * dp、sp 与 px(像素) 之间的单位换算
 */
object DensityUtils {
    private fun DensityUtils() {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    fun dp2px(context: Context, dpVal: Float): Int {
        // For example, 10.3 dp at density 2.0 gives 20.6, which toInt truncates to 20 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal, context.resources.displayMetrics
        ).toInt()
    }

    fun sp2px(context: Context, spVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spVal, context.resources.displayMetrics
        ).toInt()
    }

    fun px2dp(context: Context, pxVal: Float): Float {
        return pxVal / context.resources.displayMetrics.density
    }

    fun px2sp(context: Context, pxVal: Float): Float {
        // scaledDensity includes the font scale, so the same pixel count yields fewer sp when the
        // system font is enlarged.
        return pxVal / context.resources.displayMetrics.scaledDensity
    }
}
