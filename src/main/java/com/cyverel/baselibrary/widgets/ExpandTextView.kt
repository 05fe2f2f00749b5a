package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/**
 * Shows a long text folded to maxLine lines with an "expand" word after it; tapping the text
 * switches between the folded and the full text (the word then reads "fold").
 */
class ExpandTextView(private val context: Context) {
    private var maxLine = 3
    private var margin = 0
    private var color = Color.BLUE
    private var foldStr = ""
    private var expandStr = ""

    fun setMaxLine(maxLine: Int): ExpandTextView { this.maxLine = maxLine; return this }

    fun setMargin(dimenRes: Int): ExpandTextView { margin = context.resources.getDimensionPixelSize(dimenRes); return this }

    fun setColorStr(color: String): ExpandTextView { this.color = Color.parseColor(color); return this }

    fun setFoldStr(foldStr: String): ExpandTextView { this.foldStr = foldStr; return this }

    fun setExpandStr(expandStr: String): ExpandTextView { this.expandStr = expandStr; return this }

    fun show(textView: TextView, text: String?) {
        val full = text ?: ""
        textView.setPadding(margin, textView.paddingTop, margin, textView.paddingBottom)
        textView.maxLines = maxLine
        textView.text = full
        textView.setOnClickListener(null)
        textView.post {
            // Only a text longer than maxLine lines gets the word, cut to end inside the last shown line.
            val layout = textView.layout
            if (textView.text.toString() != full || layout == null || layout.lineCount <= maxLine) return@post
            val cut = full.substring(0, maxOf(0, layout.getLineEnd(maxLine - 1) - expandStr.length * 2 - 2)) + "... " + expandStr
            textView.text = cut
            textView.setOnClickListener {
                val folded = textView.maxLines == maxLine
                textView.maxLines = if (folded) Int.MAX_VALUE else maxLine
                textView.text = if (folded) full + " " + foldStr else cut
            }
        }
    }
}
