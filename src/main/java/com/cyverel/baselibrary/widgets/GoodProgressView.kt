/*
 * Draws a pill-shaped bar: a translucent dark track across the width, then a fill from the left
 * covering progress percent of it. The setters store the value and invalidate, and onDraw rebuilds
 * the gradient from the current colours and width each time.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/** A rounded progress bar (0-100) filled with a gradient of the given colours. */
class GoodProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var colors = intArrayOf(Color.WHITE, Color.LTGRAY)
    private var progress = 0
    private val back = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x55000000 }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColors(colors: IntArray) {
        this.colors = colors
        invalidate()
    }

    fun setProgressValue(progress: Int) {
        // Clamped, so 130 draws a full bar and -5 draws only the track.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    fun getProgressValue(): Int = progress

    /** The parent's width; 6dp high unless the layout gives a height. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (6 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = height / 2f
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, back)
        // e.g. width 300 and progress 40 fills 120 px.
        val w = width * progress / 100f
        if (w <= 0f) return
        // The gradient spans only the fill, so every colour shows at any progress; a single colour
        // clears the shader and paints solid.
        fill.shader = if (colors.size > 1) LinearGradient(0f, 0f, w, 0f, colors, null, Shader.TileMode.CLAMP) else null
        if (colors.size == 1) fill.color = colors[0]
        canvas.drawRoundRect(RectF(0f, 0f, w, height.toFloat()), r, r, fill)
    }
}
