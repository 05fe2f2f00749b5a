/*
 * Input filter that rejects a typed or pasted chunk whole when it holds any character outside the
 * pattern's letters, digits, whitespace and listed symbols.
 */
package com.cyverel.module_my.activity

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

internal object AddNewBillAddressActivityCheckRuleTypeFilterClosure : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        /**
         * 英文,数字和默认的键盘都可以输入
         */
        val p1 = Pattern.compile("[a-zA-Z\\s0-9!@#$%^&*()-_+=,.;:/?'\"]*")
        val m = p1.matcher(source.toString())
        // Returning an empty string drops the inserted text, while null keeps it unchanged.
        return if (!m.matches()) "" else null
    }
}
