/*
 * A radio button that converts simplified Chinese to traditional in setText when
 * BaseApplication.number is "zh-tw". Every text change, including the constructor's, goes through
 * a UI-thread hop before reaching the superclass.
 */
package com.briberix.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import com.cyverel.baselibrary.common.BaseApplication

import org.jetbrains.anko.runOnUiThread

import taobe.tec.jcc.JChineseConvertor

class CustomRadioButton : AppCompatRadioButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        context.runOnUiThread {
            super.setText(
                if (BaseApplication.number == "zh-tw") {
                    text?.let { JChineseConvertor.getInstance().s2t(it.toString()) }
                } else {
                    // Outside "zh-tw", the original CharSequence is passed on, which keeps its
                    // spans.
                    text
                }, type
            )
        }
    }
}
