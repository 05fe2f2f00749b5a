/*
 * An EditText that draws a clear icon at its end edge while it holds text, and empties the field
 * when a touch is released on or near that icon. The constructor decodes the icon once, either
 * from the cet_clear_drawable attribute or from a default mipmap. onLayout computes two rectangles
 * from the measured size: one where the icon is drawn, and a larger one used for hit testing.
 * onDraw and onTouchEvent only read those rectangles, so they hold valid positions only after the
 * first layout pass.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

import com.cyverel.baselibrary.R

/**
 * 带清除按钮的输入框
 */
class ClearableEditText
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatEditText(context, attributeSet) {

    companion object {
        /**
         * Pixels added on every side of the icon rectangle so the tap target is larger than the
         * icon; for example, a 40x40 icon gets an 80x80 hit area.
         */
        private const val CLICK_EXPAND = 20
    }

    private val paint = Paint()
    private val clearBitmap: BitmapDrawable
    private val clearRectF = RectF()
    private val clickDetectRectF = RectF()

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.ClearableEditText)
        // A value of -1 means the attribute was not set, which selects the default icon.
        val resID = typedArray.getResourceId(R.styleable.ClearableEditText_cet_clear_drawable, -1)
        val bitmap = if (resID == -1) {
            BitmapFactory.decodeResource(resources, R.mipmap.lg_delete)
        } else {
            BitmapFactory.decodeResource(resources, resID)
        }
        clearBitmap = BitmapDrawable(resources, bitmap)
        // Returns the typed array to the framework, so no attribute may be read from it after this
        // line.
        typedArray.recycle()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            if (text?.isNotEmpty() == true) {
                // Only a release inside the expanded rectangle while text exists clears the field;
                // every other touch falls through to normal cursor and selection handling.
                if (clickDetectRectF.contains(event.x, event.y)) {
                    setText(null)
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The icon sits flush against the end padding and is centred vertically; with width 600,
        // paddingEnd 20, height 100 and a 40x40 icon, this gives left 540, top 30, right 580,
        // bottom 70.
        clearRectF.set(
            (measuredWidth - paddingEnd).toFloat() - clearBitmap.intrinsicWidth,
            (measuredHeight - clearBitmap.intrinsicHeight) / 2.toFloat(),
            (measuredWidth - paddingEnd).toFloat(),
            (measuredHeight + clearBitmap.intrinsicHeight) / 2.toFloat()
        )
        clickDetectRectF.set(
            clearRectF.left - CLICK_EXPAND,
            clearRectF.top - CLICK_EXPAND,
            clearRectF.right + CLICK_EXPAND,
            clearRectF.bottom + CLICK_EXPAND
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (text?.isNotEmpty() == true) {
            canvas?.drawBitmap(clearBitmap.bitmap, clearRectF.left + scrollX, clearRectF.top + scrollY, paint)
        }
    }
}
