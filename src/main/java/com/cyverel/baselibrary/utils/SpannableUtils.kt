/*
 * setSpannable puts a fixed lead-in before three linked titles. link wraps one title in a tap
 * handler and a colour. A tap routes to /UserWeb/UserWeb with that title's key in the "user"
 * extra.
 */
package com.cyverel.baselibrary.utils

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter

/** The agreement line under the login and register forms: each title opens its page in /UserWeb/UserWeb. */
object SpannableUtils {

    @JvmStatic
    fun setSpannable(tv: TextView, activity: Activity) {
        val spb = SpannableStringBuilder("登录即代表同意")
        spb.append(link("《用户协议》", "user"))
        spb.append(link("《隐私政策》", "privacy"))
        spb.append(link("《免责声明》", "liability"))
        // Without LinkMovementMethod the view would not pass taps on to the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = spb
    }

    private fun link(text: String, user: String): SpannableString {
        val span = SpannableString(text)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/UserWeb/UserWeb").withString("user", user).navigation()
            }
        }, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both spans cover the whole title, and EXCLUSIVE_EXCLUSIVE keeps text appended after it
        // from taking on its link or colour.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#3B8CFE")), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
