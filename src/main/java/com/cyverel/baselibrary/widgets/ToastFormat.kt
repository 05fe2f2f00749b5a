/*
 * Wraps one reusable Toast with a custom layout so callers can set its text, color, size, position
 * and duration before showing it. initToast must run first, because every other method
 * dereferences the toast or its text view with !!.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.cyverel.baselibrary.R

class ToastFormat(private val context: Context) {

    private var toast: Toast? = null
    private var tipsText: TextView? = null

    fun initToast() {
        // Repeated calls keep the existing Toast and view.
        if (toast == null) {
           toast= Toast(context)
            val  view = LayoutInflater.from(context).inflate(R.layout.layout_toast_style, null, false)
            tipsText = view.findViewById(R.id.toast_text)
            toast!!.view = view
        }
    }

    fun setGravity(gravity: Int) {
        toast!!.setGravity(gravity, 0, 0)
    }

    fun setText(tips: String?) {
        tipsText!!.text = tips
    }

    fun show() {
        toast!!.show()
    }

    fun setShowTime(time: Int) {
        toast!!.duration = time
    }

    fun setTextColor(color: Int) {
        // Expects a color resource id, not a color value.
        tipsText!!.setTextColor(context.resources.getColor(color))
    }

    fun setTextSize(size: Float) {
        tipsText!!.setTextSize(size)
    }
}
