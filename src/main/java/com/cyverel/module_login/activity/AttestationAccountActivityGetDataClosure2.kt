/*
 * Handles the bind-confirm click for AttestationAccountActivity: it hides the keyboard, switches
 * the progress bar and label to a busy state, stores the typed email, then calls the presenter's
 * getAttestationAccount. When sendType is "2" and verifyUrl is non-empty, the call waits for a
 * TCaptcha success and passes its ticket and randstr; otherwise both are empty strings. A
 * cancelled or failed captcha resets the progress bar and label.
 */
package com.cyverel.module_login.activity

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.widgets.ClearableEditText
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_login.R

import org.json.JSONObject

internal class AttestationAccountActivityGetDataClosure2(private val activity: AttestationAccountActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        Keybords.closeKeybord(activity)
        val bar = activity.findViewById<ProgressBar>(R.id.bind_account_progress)
        val btnText = activity.findViewById<TextView>(R.id.bind_account_tv_check)
        // Within this class, only the captcha cancel and load-error callbacks set the bar back to
        // its idle state.
        BtnUtils.setProgressBar(bar, btnText, "绑定中", View.VISIBLE, false)
        // Stored on the activity; each request below still reads the email field again itself.
        activity.accountEmail = activity.findViewById<ClearableEditText>(R.id.bind_account_account_et_email).text.toString()
        if (activity.sendType == "2") {
            // With a verify url, the captcha ticket and randstr are sent along with the bind request
            if (activity.verifyUrl.isNotEmpty()) {
                // Nothing is sent until the captcha succeeds; its page address is
                // BaseConstant.BASEWEBURL followed by verifyUrl.
                TCaptcha.showCaptchaWithUrl(activity, object : TCaptcha.OnBack {
                    override fun onSuccess(json: String?) {
                        // JSONObject throws JSONException if json is null (parsed as the text
                        // "null") or lacks ticket or randstr.
                        val bean = JSONObject(json.toString())
                        // Form fields are read when the captcha finishes, not at click time;
                        // accountText!! throws if accountText is null.
                        activity.mPresenter.getAttestationAccount(
                                activity.sendType,
                                activity.findViewById<ClearableEditText>(R.id.bind_account_account_et_email).text.toString(),
                                activity.findViewById<ClearableEditText>(R.id.bind_account_password_et_pwd).text.toString(),
                                activity.bindType,
                                activity.unionid,
                                activity.openid,
                                activity.findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                                activity.googleType,
                                activity.accountText!!.text.toString(),
                                bean.getString("ticket"),
                                bean.getString("randstr"),
                                activity.aldabexStatus
                        )
                    }

                    // Sends nothing and returns the label and progress bar to their idle look.
                    override fun onCancel() {
                        val bar = activity.findViewById<ProgressBar>(R.id.bind_account_progress)
                        val btnText = activity.findViewById<TextView>(R.id.bind_account_tv_check)
                        BtnUtils.setProgressBar(bar, btnText, "确认绑定", View.GONE, true)
                    }

                    // Same reset as cancel, for a captcha page that fails to load.
                    override fun onLoadErr() {
                        val bar = activity.findViewById<ProgressBar>(R.id.bind_account_progress)
                        val btnText = activity.findViewById<TextView>(R.id.bind_account_tv_check)
                        BtnUtils.setProgressBar(bar, btnText, "确认绑定", View.GONE, true)
                    }

                }, BaseConstant.BASEWEBURL + activity.verifyUrl)
            } else {
                // sendType "2" with an empty verifyUrl skips the captcha and sends empty ticket
                // and randstr.
                activity.mPresenter.getAttestationAccount(
                        activity.sendType,
                        activity.findViewById<ClearableEditText>(R.id.bind_account_account_et_email).text.toString(),
                        activity.findViewById<ClearableEditText>(R.id.bind_account_password_et_pwd).text.toString(),
                        activity.bindType,
                        activity.unionid,
                        activity.openid,
                        activity.findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                        activity.googleType,
                        activity.accountText!!.text.toString(),
                        "", "",
                        activity.aldabexStatus
                )
            }
        } else {
            // Any sendType other than "2" sends the same arguments as the no-url branch.
            activity.mPresenter.getAttestationAccount(
                    activity.sendType,
                    activity.findViewById<ClearableEditText>(R.id.bind_account_account_et_email).text.toString(),
                    activity.findViewById<ClearableEditText>(R.id.bind_account_password_et_pwd).text.toString(),
                    activity.bindType,
                    activity.unionid,
                    activity.openid,
                    activity.findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                    activity.googleType,
                    activity.accountText!!.text.toString(),
                    "", "",
                    activity.aldabexStatus
            )
        }
    }
}
