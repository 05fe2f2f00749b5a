/*
 * TextWatcher that shows exactly one of two buttons: the clear button while the field has text,
 * and the history button while it is empty.
 */
package com.cyverel.ka_cn.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

class HomeHotListActivityShowShopDetailsPopClosure2(val clearBtn: ImageView, val historyBtn: ImageView)
    : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // s must be non-null. Typing the first character shows clear and hides history; deleting
        // the last character reverses this.
        if (s!!.length > 0) {
            clearBtn.visibility = View.VISIBLE
            historyBtn.visibility = View.GONE
        } else {
            clearBtn.visibility = View.GONE
            historyBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Not used; only the final text matters.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
