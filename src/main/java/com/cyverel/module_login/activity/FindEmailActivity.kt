/*
 * Runs the password-recovery step that proves ownership of an email address with a code sent to
 * it. initView must run first: init creates the presenter and binds views, then getData loads the
 * email and phone extras and builds the support URL. Taps reach findEmailClick, which asks the
 * presenter to send or check a code, and the presenter answers through the FindEmailView
 * callbacks. A sent code starts a 60-second countdown that blocks resending and that onDestroy
 * cancels, and a checked code opens SetNewPsdActivity.
 */
package com.cyverel.module_login.activity

import android.os.CountDownTimer
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.CheckEmailBean
import com.cyverel.module_login.data.bean.SendEmailBean
import com.cyverel.module_login.presenter.FindEmailPresenter
import com.cyverel.module_login.view.FindEmailView

import kotlinx.android.synthetic.main.activity_find_email.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FindEmailActivity : BaseMvpActivity<FindEmailPresenter>(), FindEmailView {
    override fun initData() {

    }

    lateinit var back: RelativeLayout
    lateinit var title: TextView
    lateinit var option: TextView
    /**
     * Filled by getData from the launching intent, then read by the send, check and
     * error-reporting paths.
     */
    var email = ""
    var phone = ""
    var url = ""
    /**
     * Set by getEmailSuccess and cancelled in onDestroy, so no tick writes to views after the
     * screen is destroyed.
     */
    internal var countDownTimer: CountDownTimer? = null

    override fun bindLayout(): Int {
        return R.layout.activity_find_email
    }

    override fun onDestroy() {
        // Cancel before clearing the reference, or a running timer keeps ticking with no handle
        // left to stop it.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun initView() {
        init()
        getData()
        back.setOnClickListener() {
            AppManager.getInstance().finishActivity(this)
        }
        option.setOnClickListener() {
            startActivity<FindPhoneActivity>("phone" to phone, "email" to email)
        }
    }

    fun init() {
        // The presenter is built here rather than injected and must get mView before any request,
        // because results come back through this view.
        mPresenter = FindEmailPresenter()
        mPresenter!!.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.visibility = View.GONE
        BtnUtils.setEditTextInputSpace(find_email_code_et)
        BtnUtils.btn_check(find_email_code_et, find_email_tv)
        // Only numeric input is accepted, which suits the length check in findEmailClick.
        find_email_code_et.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun getData() {
        // getStringExtra gives null for a missing key, and Kotlin's toString on null gives the
        // text "null", not an empty string.
        email = intent.getStringExtra("email").toString()
        phone = intent.getStringExtra("phone").toString()
        url =
            BaseConstant.baseUrl + "qiyu_info.php?act=info&from=邮箱找回密码&uname=${uname}&uid=&order_sn=&version=${version}"
        find_email_email_tv.text = email
        // Only an exactly empty phone hides the switch to phone verification.
        if (phone == "") {
            option.visibility = View.GONE
        } else {
            option.text = "手机验证"
        }
    }

    fun findEmailClick(view: View) {
        when (view.id) {
            R.id.find_email_code_tv ->
                if (find_email_email_tv.text.isNullOrEmpty()) {
                    find_email_code_tv.isEnabled = false
                } else {
                    find_email_code_tv.isEnabled = true
                    mPresenter!!.getSendEmail(email)
                }

            R.id.find_email_tv -> {
                //验证验证码
                Keybords.closeKeybord(this)
                // At least six characters are needed, and shorter input is ignored silently; the
                // progress bar shows until a check callback hides it.
                if (find_email_code_et.text.length > 5) {
                    find_email_tv.isEnabled = true
                    BtnUtils.setProgressBar(find_email_progressbar, find_email_tv, "验证中", View.VISIBLE, false)
                    mPresenter!!.getCheckEmail(email, find_email_code_et.text.toString())
                }
            }
            R.id.find_email_service -> {
                QiYuUtil.qiYu(uname, uid, url)
            }
        }
    }

    //发送邮箱验证码请求回调
    override fun getEmailSuccess(bean: SendEmailBean) {
        if (bean.code == 1) {
            // Counts 60 s in 1 s ticks, and the remaining seconds are truncated: 42,700 ms left
            // shows 42. The button stays disabled until onFinish.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    find_email_code_tv.isEnabled = false
                    find_email_code_tv.text = (millisUntilFinished / 1000).toString() + "秒后可重发"
                }

                override fun onFinish() {
                    find_email_code_tv.isEnabled = true
                    find_email_code_tv.text = "获取验证码"
                }
            }
            countDownTimer!!.start()
            toast(bean.msg)
        } else if (bean.code == 40003) {
            // Code 40003 leaves this screen for the "/Login/login" route.
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toast(bean.msg)
        }
    }

    //发送邮箱验证码回调异常
    override fun getEmailError(error: String) {
        Log.e("getEmailError", error)
        // A fresh map is built on each failure, holding the email sent, and is passed to error as
        // JSON with the endpoint constant.
        error_map = mutableMapOf()
        error_map!!["email"] = email
        error(BaseConstant.sendEmail, Gson().toJson(error_map), error)
        toast(error)
    }

    //验证邮箱验证码请求回调
    override fun getCheckEmailSuccess(checkEmailBean: CheckEmailBean) {
        // The progress bar is hidden and the button re-enabled before branching, so every result
        // code restores the button.
        BtnUtils.setProgressBar(find_email_progressbar, find_email_tv, "验证", View.GONE, enable = true)
        if (checkEmailBean.code == 1) {
            // The server's user_name and sign are passed on, with phone forced to empty.
            startActivity<SetNewPsdActivity>(
                "email" to checkEmailBean.data.user_name,
                "sign" to checkEmailBean.data.sign,
                "phone" to ""
            )
            // This screen is finished after starting the next one, so Back does not return to a
            // used code.
            AppManager.getInstance().finishActivity(this)
            toast(checkEmailBean.msg)
        } else if (checkEmailBean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toast(checkEmailBean.msg)
        }
    }

    //验证邮箱验证码回调异常
    override fun getCheckEmailError(error: String) {
        Log.e("getCheckEmailError", error)
        BtnUtils.setProgressBar(find_email_progressbar, find_email_tv, "验证", View.GONE, enable = true)
        error_map = mutableMapOf()
        error_map!!["email"] = email
        // The entered code is recorded with the email so the failed check can be reported.
        error_map!!["code"] = find_email_code_et.text.toString()
        error(BaseConstant.checkEmail, Gson().toJson(error_map), error)
        toast("网络请求失败，请重试")
    }
}
