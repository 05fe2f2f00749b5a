/*
 * Password transformation that shows every character as a bullet, while the length stays that of
 * the real text.
 */
package com.cyverel.baselibrary.utils

import android.text.method.PasswordTransformationMethod
import android.view.View

class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {


    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source)
    }

    /**
     * Wraps the source text without copying it, so the reported length follows later edits.
     */
    private inner class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {

        override val length: Int
            get() = mSource.length

        override fun get(index: Int): Char {
            return '•'
        }

        override fun subSequence(start: Int, end: Int): CharSequence {
            // Returns the real, unmasked characters of the range, not bullets.
            return mSource.subSequence(start, end)
        }
    }
}
