/*
 * Clips the image drawing to a rounded rectangle with 8dp corners over the view's full bounds.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view with rounded corners. */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        val r = resources.displayMetrics.density * 8
        // The path is reset each draw so a size change gives a new outline instead of adding to
        // the old one.
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
