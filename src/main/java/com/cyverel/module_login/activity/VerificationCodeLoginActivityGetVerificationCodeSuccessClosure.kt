/*
 * Counts down after a verification code is sent and updates the activity's get-code view. On each
 * tick the view stays disabled and grey and shows the seconds left. On finish it is enabled again,
 * turns blue and shows the retry text. Nothing runs until the caller calls start().
 */
package com.cyverel.module_login.activity

import android.os.CountDownTimer
import com.cyverel.module_login.R
import com.briberix.baselibrary.widgets.CustomTextView

class VerificationCodeLoginActivityGetVerificationCodeSuccessClosure(private val activity: VerificationCodeLoginActivity,
                                      millisInFuture: Long,
                                      countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {
        // Each tick's view changes are posted to the activity's UI thread.
        activity.runOnUiThread {
            activity.findViewById<CustomTextView>(R.id.login_code_get_code_tev).isEnabled = false
            // Integer division truncates, so 59,500 ms left shows as 59s.
            activity.findViewById<CustomTextView>(R.id.login_code_get_code_tev).text = "已发送(${millisUntilFinished / 1000}s)"
            activity.findViewById<CustomTextView>(R.id.login_code_get_code_tev).setTextColor(activity.resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
        }
    }

    override fun onFinish() {
        activity.runOnUiThread {
            activity.findViewById<CustomTextView>(R.id.login_code_get_code_tev).isEnabled = true
            activity.findViewById<CustomTextView>(R.id.login_code_get_code_tev).text = "重新获取"
            activity.findViewById<CustomTextView>(R.id.login_code_get_code_tev).setTextColor(activity.resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
        }
    }

}
