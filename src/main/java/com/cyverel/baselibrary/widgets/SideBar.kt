/*
 * Draws the 27 labels A-Z and # in equal vertical slots and turns touches into labels: the touch's
 * y picks a slot, whose label goes to the optional toast TextView and the listener while the
 * finger is down, and lifting or cancelling hides the toast.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/** A vertical letter index (A-Z, #): touching a letter reports it and shows it in the toast text view. */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchTextChangeListener {
        fun onTouchTextChanged(s: String?)
    }

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 28f; color = Color.DKGRAY; textAlign = Paint.Align.CENTER }
    private var toast: TextView? = null
    private var listener: OnTouchTextChangeListener? = null

    fun setToastTextView(textView: TextView) {
        toast = textView
    }

    fun setOnTouchTextChangeListener(listener: OnTouchTextChangeListener) {
        this.listener = listener
    }

    /** 24dp wide and 16dp a letter unless the layout gives a size. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(resolveSize((24 * density).toInt(), widthMeasureSpec),
            resolveSize((16 * density * letters.size).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each label's baseline sits a quarter-slot above its slot's bottom; e.g. height 432 gives
        // 16 px slots and "A" at y 12.
        val h = height.toFloat() / letters.size
        for (i in letters.indices) canvas.drawText(letters[i], width / 2f, h * (i + 1) - h / 4, paint)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (height == 0) return true
        // Clamped so touches beyond the ends map to "A" or "#"; e.g. y 100 of 432 gives 100/432*27
        // = 6.25, slot 6, "G".
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> toast?.visibility = View.GONE
            else -> {
                toast?.text = letters[index]
                toast?.visibility = View.VISIBLE
                listener?.onTouchTextChanged(letters[index])
            }
        }
        // Consuming every event keeps the whole gesture here; the listener fires on each event,
        // whether the label changed or not.
        return true
    }
}
