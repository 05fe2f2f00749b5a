/*
 * One numeric EditText followed by six CustomTextView boxes in a row. A watcher on the input
 * copies its digits into the boxes and then tells the listener: onInput on every change, and
 * onComplete once six digits are present.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.briberix.baselibrary.widgets.CustomTextView
import com.cyverel.baselibrary.R

/** A six-digit code entry: one input and six boxes showing its digits; reports each change and the full code. */
class CustomCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnInputListener {
        fun onInput()
        fun onComplete(code: String?)
    }

    /**
     * Sets both the input's length limit and the number of boxes, so the two stay equal.
     */
    private val size = 6
    private val boxes = ArrayList<CustomTextView>()
    private var listener: OnInputListener? = null
    val editText: EditText = EditText(context)

    init {
        orientation = HORIZONTAL
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(size))
        editText.hint = "code"
        // A weight of 2 for the input and 1 for each box gives the input a quarter of the width: 2
        // out of 2 + 6.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        for (i in 0 until size) {
            val box = CustomTextView(context)
            if (i == 0) box.id = R.id.text1
            box.textSize = 18f
            addView(box, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            boxes.add(box)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // For example, "123" fills boxes 0 to 2 with 1, 2 and 3 and empties boxes 3 to 5.
                for (i in 0 until size) boxes[i].text = if (i < code.length) code[i].toString() else ""
                listener?.onInput()
                // Fires each time the text reaches six digits, so deleting one digit and retyping
                // it fires again.
                if (code.length == size) listener?.onComplete(code)
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    fun clear() {
        // The watcher runs here too: every box is emptied and onInput is called.
        editText.setText("")
    }
}
