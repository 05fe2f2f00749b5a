/*
 * Each method gets the InputMethodManager from the given context. Showing the keyboard needs the
 * field focused first; hiding it needs only a window token.
 */
package com.cyverel.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Shows and hides the soft keyboard. */
object Keybords {
    fun openKeybord(editText: EditText, context: Context) {
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeKeybord(editText: EditText, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun closeKeybord(activity: Activity?) {
        // Returns when there is no activity or no focused view, since then there is no window
        // token to pass.
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
