package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture is plain placeholder art: it writes its content description (the
 * button's word) across its middle, dark letters edged in white so they read on any colour. It
 * comes and goes with the view when the code shows or hides it.
 */
class WordImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription?.toString() ?: return
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        paint.textSize = minOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics), h * 0.5f)
        paint.textSize = minOf(paint.textSize, paint.textSize * w * 0.9f / paint.measureText(word))
        val x = paddingLeft + w / 2f
        val y = paddingTop + h / 2f - (paint.descent() + paint.ascent()) / 2
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = paint.textSize / 6
        paint.color = Color.WHITE
        canvas.drawText(word, x, y, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        canvas.drawText(word, x, y, paint)
    }
}
