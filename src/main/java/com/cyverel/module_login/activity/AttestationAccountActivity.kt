/*
 * Binds the identity passed in as unionid and openid to an account entered by email. Startup
 * fetches a captcha URL from the presenter and reads the intent extras. After each edit of the
 * email field, once typing pauses for 500 ms, the presenter is asked whether that account exists.
 * checkBindUserSuccess then switches the form between password mode (sendType "1") and code mode
 * (sendType "2"). Presenter callbacks write shared fields such as verifyUrl, googleType, sendType
 * and aldabexStatus, which later requests read back. loginSuccess stores the session on code 1,
 * and on code 10000 resubmits getAttestationAccount, through a captcha when verifyUrl is set.
 */
package com.cyverel.module_login.activity

import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.utils.SpannableUtils
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.RegisterBean
import com.cyverel.module_login.presenter.AttestationAccountPresenter
import com.cyverel.module_login.view.AttestationAccountView

import kotlinx.android.synthetic.main.activity_attestation_account.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Serves as the AttestationAccountView for its presenter, so the view-interface overrides below
 * are where presenter results arrive and update the form.
 */
class AttestationAccountActivity : BaseMvpActivity<AttestationAccountPresenter>(), AttestationAccountView {
    /**
     * Left empty; all setup runs from initView.
     */
    override fun initData() {

    }

    lateinit var back: RelativeLayout
    lateinit var title: TextView
    lateinit var option: TextView
    private lateinit var tv: TextView
    var accountText: TextView? = null
    var countDown: CountDownTimer? = null
    /**
     * Captcha page path appended to BaseConstant.BASEWEBURL. When empty, requests are sent with
     * empty ticket and randstr. It is set by checkUserRobotSuccess and again by a code-10000
     * loginSuccess.
     */
    var verifyUrl = ""
    var unionid: String = ""
    var openid: String = ""
    var bindType: String = ""
    /**
     * "1" selects password binding and "2" code binding, as set by checkBindUserSuccess. getData
     * replaces this default with the sendType extra, or "" when that extra is absent.
     */
    var sendType: String = "1"
    var useremail: String = ""
    /**
     * Holds openCodeReg from getOpenRegCodeSuccess and is passed unchanged to
     * getAttestationAccount.
     */
    var googleType: String = "0"
    /**
     * Set only in the code-10000 branch of loginSuccess and sent as the last argument of
     * getAttestationAccount.
     */
    var aldabexStatus = ""
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the activity, the
     * main thread. This lets the delayed runnable read the email view.
     */
    private val mHandler = Handler()
    /**
     * Compared with the email text in loginSuccess; nothing in this file assigns it, so it stays
     * "".
     */
    var accountEmail = ""
    /**
     * Debounced account check posted by the TextWatcher. It skips an empty field, so clearing the
     * email sends no request.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            if (bind_account_account_et_email.text!!.length > 0) {
                mPresenter.getCheckUser(bind_account_account_et_email.text.toString())
            }

        }
    }

    /**
     * Layout id the base activity inflates; the synthetic view properties used below resolve
     * against it.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_attestation_account
    }

    /**
     * init must run first, because it assigns mPresenter and back, which getData and the click
     * listener below then use.
     */
    override fun initView() {
        init()
        getData()
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        SpannableUtils.setSpannable(tv, this)
    }


    /**
     * Creates the presenter directly and sets its mView to this activity before any presenter
     * call. The checkUserQCloud result comes back through checkUserRobotSuccess.
     */
    fun init() {
        mPresenter = AttestationAccountPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        option.visibility = View.GONE
        title.text = "绑定账号"
        tv = findViewById(R.id.bind_account_agreement_view)
        // accountText and bind_account_account_et_email are the same view, so later reads of
        // accountText return the typed email.
        accountText = findViewById(R.id.bind_account_account_et_email)
        BtnUtils.setEditTextInputSpace(bind_account_account_et_email)
        BtnUtils.setEditTextInputSpace(bind_account_password_et_pwd)
        BtnUtils.setFocusStype(bind_account_account_et_email)
        BtnUtils.setFocusStype(bind_account_password_et_pwd)
        // Fills verifyUrl early, so a captcha can be shown before any bind attempt.
        mPresenter.checkUserQCloud()
    }


    /**
     * Reads the intent extras. Missing extras become "", so the bindType comparisons below never
     * see null.
     */
    fun getData() {
        unionid = intent.getStringExtra("unionid") ?: ""
        openid = intent.getStringExtra("openid") ?: ""
        bindType = intent.getStringExtra("bindType") ?: ""
        sendType = intent.getStringExtra("sendType") ?: ""
        useremail = intent.getStringExtra("useremail") ?: ""
        // Filled in before the TextWatcher is added below, so this prefill does not start the
        // debounced check. The bindType "4" branch checks explicitly instead.
        accountText!!.text = useremail
        Log.e("getData", unionid)
        Log.e("getData", openid)
        Log.e("getData", bindType)
        // Picks the subtitle by bindType. A value of "3", or any unlisted value, keeps the
        // layout's own subtitle.
        if (bindType == "1") {
            bind_account_sub_title.text = "授权绑定三方账号好实现一键式登录"
        } else if (bindType == "2") {
            bind_account_sub_title.text = "授权绑定三方账号实现一键式登录"
        } else {
            if (bindType == "3") {

            } else {
                if (bindType == "4") {
                    bind_account_sub_title.text = "授权绑定三方账号实现一键式登录"
                    if (bind_account_account_et_email.text!!.length > 5) {
                        mPresenter.getCheckUser(bind_account_account_et_email.text.toString())
                    }
                }
            }
        }

        bind_account_account_et_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Check the account only once typing has paused for 500 ms
                mHandler.removeCallbacks(mRunnable)
                // Each keystroke cancels the pending check. Typing "abc" quickly posts three times
                // but calls getCheckUser once, 500 ms after the last key.
                mHandler.postDelayed(mRunnable, 500)

            }

        })

        // Initial enabled state uses the same length rule as above; checkBindUserSuccess later
        // recomputes it.
        bind_account_tv_check.isEnabled = bind_account_account_et_email.text!!.length > 5
        // The confirm click is handled by an AttestationAccountActivityGetDataClosure2 built with
        // this activity.
        bind_account_tv_check.setOnClickListener(AttestationAccountActivityGetDataClosure2(this))

    }


    /**
     * Dispatches clicks by view id. Ids not listed fall through and do nothing.
     */
    fun attestationClick(view: View) {
        when (view.id) {
            R.id.bind_account_code_bind -> {
                // Passes the five values read in getData on unchanged, so the next screen sees the
                // same binding context.
                startActivity<AttestationRegisterActivity>(
                    "unionid" to unionid,
                    "openid" to openid,
                    "bindType" to bindType,
                    "sendType" to sendType,
                    "useremail" to useremail
                )

            }

            R.id.bind_account_forget_tv -> {
                startActivity<FindPasswordActivity>()

            }

            // Requesting a code needs a non-empty email; otherwise a toast is shown and nothing is
            // sent.
            R.id.register_get_code -> {
                if (bind_account_account_et_email.text!!.length == 0) {
                    val toast = Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }

                // With a captcha URL, the request waits for a solved captcha and carries its
                // ticket and randstr. Without one, it goes out at once with both empty.
                if (verifyUrl.length > 0) {
                    TCaptcha.showCaptchaWithUrl(
                        this, object : TCaptcha.OnBack {
                            // Cancelling or a load failure sends no request, so the user can tap
                            // again.
                            override fun onCancel() {

                            }

                            override fun onLoadErr() {

                            }

                            override fun onSuccess(json: String?) {

                                mPresenter.getRegisterVerificationCode(
                                    bind_account_account_et_email.text.toString(),
                                    "2",
                                    JSONObject(
                                        json.toString()
                                    ).getString("ticket"),
                                    JSONObject(
                                        json.toString()
                                    ).getString("randstr")
                                )

                            }

                        }, BaseConstant.BASEWEBURL + verifyUrl
                    )
                } else {
                    mPresenter.getRegisterVerificationCode(
                        bind_account_account_et_email.text.toString(), "2", "", ""
                    )
                }


            }

        }

    }

    /**
     * Restores the confirm button from its progress state first, so every branch below leaves it
     * usable.
     */
    override fun loginSuccess(loginBean: LoginBean) {
        BtnUtils.setProgressBar(
            bind_account_progress,
            bind_account_tv_check as TextView,
            "确认绑定",
            View.GONE,
            true
        )

        if (loginBean.code == 1) {
            val toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT)
            toast.show()
            // Session values are persisted before navigation, so the next screen can read them
            // from SPUtils.
            SPUtils.put(this, "token", loginBean.data.token)
            SPUtils.put(this, "username", loginBean.data.uname)
            SPUtils.put(this, "uid", loginBean.data.uid)
            SPUtils.put(this, "pskey", loginBean.data.pskey)
            SPUtils.put(this, "isLogin", true)
            // bindPhone "1" routes to phone binding and keeps the back stack. Otherwise it opens
            // the main screen and finishes every activity AppManager tracks.
            if (loginBean.data.bindPhone == "1")
                ARouter.getInstance().build("/Phone/phone")
                    .withString("binging", "binging")
                    .withString("sign", "").navigation()
            else {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.getInstance().finishAllActivity()
            }

        } else {
            // Code 10000 triggers a resubmission using the qcloudUrl returned in this response.
            if (loginBean.code == 10000) {
                aldabexStatus =
                    if (accountEmail == bind_account_account_et_email.text.toString()) loginBean.data.forterregister else ""
                verifyUrl = loginBean.data.qcloudUrl
                // Only code-mode binding (sendType "2") can show a captcha here. Password mode
                // resubmits straight away with an empty ticket and randstr.
                if (sendType == "2") {
                    if (verifyUrl.length > 0) {
                        TCaptcha.showCaptchaWithUrl(
                            this, object : TCaptcha.OnBack {
                                override fun onSuccess(json: String?) {

                                    val jsonObject = JSONObject(
                                        json.toString()
                                    )
                                    // The email is passed twice: directly, and via accountText,
                                    // which is the same view.
                                    mPresenter.getAttestationAccount(
                                        sendType,
                                        bind_account_account_et_email.text.toString(),
                                        bind_account_password_et_pwd.text.toString(),
                                        bindType,
                                        unionid,
                                        openid,
                                        register_code_et.text.toString(),
                                        googleType, accountText!!.text.toString(),
                                        jsonObject.getString("ticket"),
                                        jsonObject.getString("randstr"), aldabexStatus
                                    )
                                }

                                // Cancelling or failing to load the captcha only restores the
                                // button; no request is sent.
                                override fun onCancel() {
                                    BtnUtils.setProgressBar(
                                        bind_account_progress,
                                        bind_account_tv_check as TextView,
                                        "确认绑定",
                                        View.GONE,
                                        true
                                    )

                                }

                                override fun onLoadErr() {
                                    BtnUtils.setProgressBar(
                                        bind_account_progress,
                                        bind_account_tv_check as TextView,
                                        "确认绑定",
                                        View.GONE,
                                        true
                                    )

                                }

                            }, BaseConstant.BASEWEBURL + verifyUrl
                        )
                    } else {
                        mPresenter.getAttestationAccount(
                            sendType,
                            bind_account_account_et_email.text.toString(),
                            bind_account_password_et_pwd.text.toString(),
                            bindType,
                            unionid,
                            openid,
                            register_code_et.text.toString(),
                            googleType, accountText!!.text.toString(),
                            "",
                            "", aldabexStatus
                        )

                    }

                } else {
                    mPresenter.getAttestationAccount(
                        sendType,
                        bind_account_account_et_email.text.toString(),
                        bind_account_password_et_pwd.text.toString(),
                        bindType,
                        unionid,
                        openid,
                        register_code_et.text.toString(),
                        googleType, accountText!!.text.toString(),
                        "",
                        "", aldabexStatus
                    )
                }
            } else {
                // Any other code shows the server message and writes an empty token.
                val toast = Toast.makeText(this, loginBean.msg, Toast.LENGTH_SHORT)
                toast.show()
                SPUtils.put(this, "token", "")
            }

        }

    }


    /**
     * Resets the button the same way as loginSuccess, then reports the failure without changing
     * any stored value.
     */
    override fun loginError(error: String) {
        BtnUtils.setProgressBar(
            bind_account_progress,
            bind_account_tv_check as TextView,
            "确认绑定",
            View.GONE,
            true
        )

        val toast = Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * On code 1, googleType always takes openCodeReg. "1" shows the code row, "0" hides it, and
     * any other value leaves its visibility as it was.
     */
    override fun getOpenRegCodeSuccess(registerBean: RegisterBean) {
        if (registerBean.code == 1) {
            when (registerBean.data.openCodeReg) {
                "0" -> {
                    googleType = registerBean.data.openCodeReg
                    register_code_rel.visibility = View.GONE
                }
                "1" -> {
                    googleType = registerBean.data.openCodeReg
                    register_code_rel.visibility = View.VISIBLE
                }
                else -> {
                    googleType = registerBean.data.openCodeReg

                }
            }

        }

    }

    override fun getOpenRegCodeError(errorMsg: String) {
    }


    /**
     * On success, the code button stays disabled for 60 s, relabelled every second. On failure,
     * the server message is shown and the button is left unchanged.
     */
    override fun getRegisterVerificationCodeSuccess(bean: LoginBean) {
        if (bean.code == 1) {
            val toast = Toast.makeText(this, "获取验证码成功", Toast.LENGTH_SHORT)
            toast.show()
            countDown = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    // Re-enables the button with a retry label once the minute ends.
                    register_get_code.isEnabled = true
                    register_get_code.text = "重新获取"
                    register_get_code.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }

                override fun onTick(millisUntilFinished: Long) {
                    register_get_code.isEnabled = false
                    // Integer division truncates, so 42500 ms left shows 42 s and the first tick,
                    // just under 60000, shows 59.
                    register_get_code.text = "已发送(${(millisUntilFinished / 1000).toString()}s)"
                    register_get_code.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                }

            }
            countDown!!.start()
        } else {
            val toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    override fun getRegisterVerificationCodeError(errorMsg: String) {
    }

    /**
     * Only code 1 updates verifyUrl; other codes keep the previous value, possibly "".
     */
    override fun checkUserRobotSuccess(bean: RobotBean) {

        if (bean.code == 1) {
            verifyUrl = bean.data.qcloudUrl
        }

    }

    override fun checkUserRobotError(error: String) {
    }

    /**
     * Code 1 means the account exists. It shows the password field, forgot-password link and
     * code-bind button, and lets btn_check manage the confirm button.
     */
    override fun checkBindUserSuccess(bean: LoginBean) {
        if (bean.code == 1) {
            bind_account_forget_tv.visibility = View.VISIBLE
            bind_account_code_bind.visibility = View.VISIBLE
            sendType = "1"
            bind_account_password_et_pwd.visibility = View.VISIBLE
            BtnUtils.btn_check(
                bind_account_account_et_email,
                bind_account_password_et_pwd,
                bind_account_tv_check as TextView
            )


        } else {
            // Any other code switches to code mode and asks for getOpenRegCode, whose reply
            // decides if the code row shows.
            mPresenter.getOpenRegCode()
            bind_account_code_bind.visibility = View.GONE
            bind_account_forget_tv.visibility = View.GONE
            sendType = "2"
            bind_account_password_et_pwd.visibility = View.GONE
            // Code mode has no password to check, so the confirm button depends on email length
            // alone (longer than 5).
            if (bind_account_account_et_email.text!!.length > 5) {
                bind_account_tv_check.isEnabled = true
                bind_account_tv_check.setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_true)
            } else {
                bind_account_tv_check.isEnabled = false
                bind_account_tv_check.setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_false)
            }
        }

    }

    override fun checkBindUserError(error: String) {
    }


    /**
     * Drops a pending debounced check and stops the countdown, so neither touches views after this
     * activity is destroyed.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        countDown?.cancel()
        super.onDestroy()
    }

    /**
     * After the default back handling, also asks AppManager to finish this activity, matching the
     * on-screen back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppManager.getInstance().finishActivity(this)
    }
}
