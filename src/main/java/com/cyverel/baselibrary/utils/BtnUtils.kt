package com.cyverel.baselibrary.utils

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cyverel.baselibrary.R

/** Form helpers: a button enabled only while its fields are filled, focus borders, busy buttons. */
object BtnUtils {

    /** The button is enabled (blue) while every field has text, disabled (grey) otherwise. */
    fun btn_check(vararg fieldsThenButton: View) {
        val button = fieldsThenButton.last() as TextView
        val fields = fieldsThenButton.dropLast(1).map { it as EditText }
        val update = {
            val filled = fields.all { it.text.toString().isNotEmpty() }
            button.isEnabled = filled
            button.setBackgroundResource(if (filled) R.drawable.btn_isenabled_true else R.drawable.btn_isenabled_false)
        }
        fields.forEach { it.addTextChangedListener(afterChange(update)) }
        update()
    }

    fun btn_check_three_part(one: EditText, two: EditText, three: EditText, button: TextView) {
        btn_check(one, two, three, button)
    }

    /** The Ka-card field: enabled while a number is typed. */
    fun btn_ka(editText: EditText, button: TextView) {
        btn_check(editText, button)
    }

    /** No spaces can be typed into the field. */
    fun setEditTextInputSpace(editText: EditText) {
        editText.filters = arrayOf(InputFilter { source, start, end, _, _, _ -> source.subSequence(start, end).toString().let { if (it.contains(" ")) it.replace(" ", "") else null } }) + editText.filters
    }

    /** The button shows a spinner (or not) in place of its text while a request runs. */
    fun setProgressBar(progressBar: ProgressBar, textView: TextView, text: String, visibility: Int, enable: Boolean) {
        progressBar.visibility = visibility
        textView.text = text
        textView.isEnabled = enable
    }

    fun setFocusStype(editText: EditText, backView: View? = null) {
        editText.onFocusChangeListener = BtnUtilsSetFocusStypeClosure(backView, editText)
    }

    fun setFocusBorderStype(editText: EditText, backView: View) {
        editText.onFocusChangeListener = BtnUtilsSetFocusBorderStypeClosure(backView, editText)
    }

    fun setEdittextEnable(editText: EditText, enable: Boolean) {
        editText.isFocusable = enable
        editText.isFocusableInTouchMode = enable
        editText.isEnabled = enable
    }

    fun isEmail(email: String): Boolean {
        return Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(email)
    }

    private fun afterChange(block: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block()
    }
}
