/*
 * A text view whose every setText runs on the main thread. While BaseApplication.number equals
 * "zh-tw", the text is first passed through JChineseConvertor's s2t before it is shown.
 */
package com.briberix.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.cyverel.baselibrary.common.BaseApplication

import org.jetbrains.anko.runOnUiThread

import taobe.tec.jcc.JChineseConvertor

/**
 * 该类内容描述 中文和繁体的切换管理 (TextView)
 *
 */
class CustomTextView : AppCompatTextView {

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        context.runOnUiThread {
            // Null text is passed on unchanged, and so is any text while the number holds some
            // other value.
            super.setText(if ( BaseApplication.number == "zh-tw" && text != null) JChineseConvertor.getInstance().s2t(text.toString()) else text, type)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
