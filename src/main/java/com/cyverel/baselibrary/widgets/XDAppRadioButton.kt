/*
 * Adds to a radio button a 4dp red dot drawn over its normal content when showSmallDot is set;
 * setShowSmallDot redraws at once.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/** A tab button that can show a small red dot at its top right (orders waiting). */
class XDAppRadioButton(context: Context, attrs: AttributeSet) : AppCompatRadioButton(context, attrs) {

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE53935.toInt() }
    var showSmallDot = false
        private set

    fun setShowSmallDot(show: Boolean) {
        showSmallDot = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showSmallDot) {
            val r = 4 * resources.displayMetrics.density
            // The dot's centre is 65% across and one diameter from the top, e.g. at density 2 a
            // radius of 8 px centred 16 px down.
            canvas.drawCircle(width * 0.65f, r * 2, r, dotPaint)
        }
    }
}
