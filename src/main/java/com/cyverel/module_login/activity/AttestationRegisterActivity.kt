/*
 * Runs the screen that binds a third-party sign-in, identified by the unionid and openid from the
 * launching intent, to an email account. Typing in the account field is debounced and checked with
 * the presenter, and the answer decides whether a verification code is needed and which sendType
 * goes with each request. The bind button and the get-code button can first show a captcha from
 * verifyUrl, then call the presenter. Its responses come back through the view callbacks. A 10000
 * response stores extra fields and sends the bind request again. A code-1 response saves the
 * session and leaves for phone binding or the main screen.
 */
package com.cyverel.module_login.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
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
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.presenter.AttestationRegisterPresenter
import com.cyverel.module_login.view.AttestationRegisterView

import kotlinx.android.synthetic.main.activity_attestation_register.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * The presenter calls back into this activity through the AttestationRegisterView methods below,
 * so UI state such as the progress button and the send-code countdown changes only in those
 * callbacks or in click handling.
 */
class AttestationRegisterActivity : BaseMvpActivity<AttestationRegisterPresenter>(),
    AttestationRegisterView {

    override fun bindLayout(): Int {
        return R.layout.activity_attestation_register
    }

    /**
     * init must run before getData and setSpannable: getData dereferences accountText with !! and
     * setSpannable uses the lateinit tv, and init assigns both.
     */
    override fun initView() {
        init()
        getData()
        setSpannable(tv)
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
    }
    /**
     * Handler and runnable form a one-second debounce: every edit of the account field reposts the
     * runnable, so the account is checked only after typing pauses.
     */
    private val mHandler = Handler()
    private val mRunnable = object : Runnable {
        override fun run() {
            // An empty field is not sent for checking, so clearing the field leaves the last check
            // result and the visibility it set in place.
            if (bind_account_account_et.text!!.length > 0) {
                mPresenter.getCheckUser(bind_account_account_et.text.toString())
            }
        }
    }

    /**
     * Agreement line view, assigned in init from attestation_register_agree_text and filled by
     * setSpannable.
     */
    private lateinit var tv: TextView

    /**
     * Builds one styled line: the plain prefix, then three linked titles that each open
     * UserActivity with a different "user" extra ("user", "privacy", "liability"). UserActivity
     * can pick the document to show from that extra.
     */
    private fun setSpannable(tv: TextView) {
        Log.i("yiyi", dpToPx(R.dimen.text_small_size).toString())
        // The prefix gets only a size span, so it keeps the TextView's own color and is not
        // clickable.
        val spb = SpannableStringBuilder("登录即代表同意")
        spb.setSpan(
            AbsoluteSizeSpan(dpToPx(12)),
            0, spb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val spUser = SpannableString("《用户协议》")
        // Each span covers the whole segment, 0 to length. append copies the segment's spans into
        // the builder at their new offsets, so each link stays bound to its own title.
        spUser.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //点击事件
                    this@AttestationRegisterActivity.startActivity<UserActivity>(
                        "user" to "user"
                    )
                }
            },
            0, spUser.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Link color and 12dp size go on top of the click span, because ClickableSpan by itself
        // applies the default link styling.
        spUser.setSpan(
            ForegroundColorSpan(Color.parseColor("#3B8CFE")),
            0, spUser.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )//某一区间字体颜色
        spUser.setSpan(
            AbsoluteSizeSpan(dpToPx(12)),
            0, spUser.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spb.append(spUser)

        val spPrivacy = SpannableString("《隐私政策》")
        spPrivacy.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //点击事件
                    this@AttestationRegisterActivity.startActivity<UserActivity>(
                        "user" to "privacy"
                    )
                }
            },
            0, spPrivacy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spPrivacy.setSpan(
            ForegroundColorSpan(Color.parseColor("#3B8CFE")),
            0, spPrivacy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )//某一区间字体颜色
        spPrivacy.setSpan(
            AbsoluteSizeSpan(dpToPx(12)),
            0, spPrivacy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spb.append(spPrivacy)

        val spLiability = SpannableString("《免责声明》")
        spLiability.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //点击事件
                    this@AttestationRegisterActivity.startActivity<UserActivity>(
                        "user" to "liability"
                    )
                }
            },
            0, spLiability.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spLiability.setSpan(
            ForegroundColorSpan(Color.parseColor("#3B8CFE")),
            0, spLiability.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )//某一区间字体颜色
        spLiability.setSpan(
            AbsoluteSizeSpan(dpToPx(12)),
            0, spLiability.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spb.append(spLiability)

        // LinkMovementMethod is what routes taps to ClickableSpan. Without it the three titles
        // render but do nothing when tapped.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = spb
    }

    /**
     * Scales dp by the screen density and truncates to an int. For example, dp 12 on a 2.75
     * density screen gives 12 × 2.75 = 33.0, returned as 33 px.
     */
    fun dpToPx(dp: Int): Int {
        val px = dp * (resources.displayMetrics.density * if (dp > 0) 1 else -1)
        return px.toInt()
    }

    fun init() {
        // The presenter is created here, and its view is set by hand, before any request.
        // mPresenter must exist before the text watcher or checkUserQCloud can use it.
        mPresenter = AttestationRegisterPresenter()
        mPresenter.mView = this

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        tv = findViewById(R.id.attestation_register_agree_text)
        option.visibility = View.GONE
        title.text = "绑定账号"

        // accountText is the same view as bind_account_account_et, so every bind request below
        // sends the typed account in two argument positions.
        accountText = bind_account_account_et as TextView

        // btn_check takes the account field, the code field and the bind button together.
        // checkBindUserSuccess calls it again when the code field is shown.
        BtnUtils.btn_check(
            bind_account_account_et,
            bind_account_code_et,
            bind_account_tv
        )
        BtnUtils.setEditTextInputSpace(bind_account_account_et)
        BtnUtils.setEditTextInputSpace(bind_account_code_et)
        // 停止输入1秒后检查账号
        bind_account_account_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Removing the pending check before posting a new one means a burst of keystrokes
                // ends in one check, one second after the last change.
                mHandler.removeCallbacks(mRunnable)
                mHandler.postDelayed(mRunnable, 1000L)
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        BtnUtils.setFocusStype(bind_account_account_et)
        BtnUtils.setFocusStype(bind_account_code_et, bind_account_code_rel)
        // Requests the captcha URL at start-up. checkUserRobotSuccess stores it in verifyUrl, and
        // until then both buttons skip the captcha.
        mPresenter.checkUserQCloud()
        }

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView

    /**
     * unionid and openid come from the intent and are passed unchanged to every bind request.
     */
    var unionid: String = ""
    var openid: String = ""
    /**
     * The default "1" is replaced in getData by the intent value, or by "" if the extra is
     * missing. checkBindUserSuccess later sets it to "1" or "2".
     */
    var sendType: String = "1"
    var bindType: String = ""
    var useremail: String = ""
    var registerType: String = ""
    /**
     * Captcha path appended to BaseConstant.BASEWEBURL. An empty value means requests go out with
     * empty ticket and randstr and no captcha is shown.
     */
    private var verifyUrl = ""
    var accountText: TextView? = null
    /**
     * Holds forterregister from a 10000 response and is sent as the last argument of every later
     * bind request.
     */
    private var aldabexStatus: String= ""
    /**
     * Account text captured when the bind button is tapped. loginSuccess compares it with the
     * current field to tell whether the 10000 response still matches what is typed.
     */
    private var registerEmail: String= ""


    fun getData() {
        unionid = intent.getStringExtra("unionid") ?: ""
        openid = intent.getStringExtra("openid") ?: ""
        bindType = intent.getStringExtra("bindType") ?: ""
        sendType = intent.getStringExtra("sendType") ?: ""
        useremail = intent.getStringExtra("useremail") ?: ""
        // A pre-supplied email fills the account field and locks it. For example, useremail ""
        // leaves the field editable, while any non-empty value disables it.
        accountText!!.isEnabled = !(useremail.length > 0)
        accountText!!.setText(useremail)
        Log.e("getData", unionid)
        Log.e("getData", openid)

        // Only the listed bindType values change the subtitle. Any other value keeps the text from
        // the layout.
        when (bindType) {
            "1" -> bind_account_sub_title.text = "授权绑定三方账号实现一键式登录"
            "2" -> bind_account_sub_title.text = "授权绑定三方账号实现一键式登录"
            "4" -> bind_account_sub_title.text = "授权绑定三方账号实现一键式登录"
        }
    }

    /**
     * Drives the 60-second resend lock on the get-code button, and onDestroy cancels it.
     */
    var countDown: CountDownTimer? = null
    /**
     * Dispatches by view id among three controls: leave the screen, request a code, or submit the
     * binding.
     */
    fun attestationRegisterClick(view: View) {
        when (view.id) {
            R.id.bind_account_forget_tv ->
            {
                AppManager.getInstance().finishActivity(this)
            }
            R.id.bind_account_get_code_tev -> //获取验证码
            {
                // The captcha runs only when verifyUrl is set. On success its JSON ticket and
                // randstr go with the code request. Cancel and load errors do nothing, so no code
                // is requested.
                if (bind_account_account_et.text!!.length > 0) {
                    if (verifyUrl.length > 0) {
                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            override fun onSuccess(json: String?) {
                                val jsonObject = JSONObject(json)
                                mPresenter.getBindCode(
                                    bind_account_account_et.text.toString(),
                                    sendType,
                                    bindType,
                                    jsonObject.getString("ticket"),
                                    jsonObject.getString("randstr")
                                )
                            }

                            override fun onCancel() {}
                            override fun onLoadErr() {}
                        }, BaseConstant.BASEWEBURL + verifyUrl)
                    } else {
                        // With no captcha URL yet, the code request is sent directly with empty
                        // ticket and randstr.
                        mPresenter.getBindCode(
                            bind_account_account_et.text.toString(),
                            sendType,
                            bindType,
                            "",
                            ""
                        )
                    }
                } else {
                    Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show()
                }
            }
            // Bind: snapshots the account into registerEmail, hides the keyboard and turns the
            // button into a "binding" progress state. loginSuccess or loginError restores the
            // button, or the captcha's cancel or load-error handler does.
            R.id.bind_account_tv ->
            {
                //关闭键盘
                registerEmail = bind_account_account_et.text.toString()
                Keybords.closeKeybord(this)
                BtnUtils.setProgressBar(bind_account_progress, bind_account_tv, "绑定中", 0, false)
                // Only bindType "2" goes through the captcha before binding. Other types always
                // submit directly, even when verifyUrl is set.
                if (bindType.equals("2", true)) {
                    if (verifyUrl.length > 0) {
                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            override fun onSuccess(json: String?) {
                                val jsonObject = JSONObject(json.toString())
                                mPresenter.getAttestationAccount(
                                    sendType,
                                    bind_account_account_et.text.toString(),
                                    "",
                                    bindType,
                                    unionid,
                                    openid,
                                    bind_account_code_et.text.toString(),
                                    "1",
                                    accountText!!.text.toString(),
                                    jsonObject.getString("ticket"),
                                    jsonObject.getString("randstr"),
                                    aldabexStatus
                                )
                            }

                            // Cancelling or failing to load the captcha sends no request, so the
                            // button must be restored here or it would stay in its progress state.
                            override fun onCancel() {
                                BtnUtils.setProgressBar(
                                    bind_account_progress,
                                    bind_account_tv,
                                    "确认绑定",
                                    View.GONE,
                                    true
                                )
                            }

                            override fun onLoadErr() {
                                BtnUtils.setProgressBar(
                                    bind_account_progress,
                                    bind_account_tv,
                                    "确认绑定",
                                    View.GONE,
                                    true
                                )
                            }
                        }, BaseConstant.BASEWEBURL + verifyUrl)
                    } else {
                        // Argument order for getAttestationAccount: sendType, account, an empty
                        // value, bindType, unionid, openid, entered code, "1", account again,
                        // ticket, randstr, aldabexStatus.
                        mPresenter.getAttestationAccount(
                            sendType,
                            bind_account_account_et.text.toString(),
                            "",
                            bindType,
                            unionid,
                            openid,
                            bind_account_code_et.text.toString(),
                            "1",
                            accountText!!.text.toString(),
                            "",
                            "",
                            aldabexStatus
                        )
                    }
                } else {
                    mPresenter.getAttestationAccount(
                        sendType,
                        bind_account_account_et.text.toString(),
                        "",
                        bindType,
                        unionid,
                        openid,
                        bind_account_code_et.text.toString(),
                        "1",
                        accountText!!.text.toString(),
                        "",
                        "",
                        aldabexStatus
                    )
                }
            }
        }
    }

    /**
     * The button is restored first, whatever the outcome. Only codes 1 and 10000 count as success,
     * and any other code just shows bean.msg.
     */
    override fun loginSuccess(bean: LoginBean) {
        BtnUtils.setProgressBar(bind_account_progress, bind_account_tv, "确认绑定", View.GONE, true)

        if (bean.code == 1 || bean.code == 10000) {
            if (bean.code == 1) {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
                // Code 1 stores the session values token, username, uid and pskey, and sets the
                // isLogin flag, before any navigation.
                SPUtils.put(this, "token", bean.data.token)
                SPUtils.put(this, "username", bean.data.uname)
                SPUtils.put(this, "uid", bean.data.uid)
                SPUtils.put(this, "pskey", bean.data.pskey)
                SPUtils.put(this, "isLogin", true)
            }
            // A code-1 response with bindPhone "1" opens phone binding without finishing this
            // screen. Any other code-1 response falls through to the main screen.
            if (bean.code == 1 && bean.data.bindPhone == "1") {
                ARouter.getInstance().build("/Phone/phone")
                    .withString("binging", "binging")
                    .withString("sign", "")
                    .navigation()
            } else {
                if (bean.code == 10000) {
                    var forterregister: String = ""
                    // forterregister is used only if the field still holds the account that was
                    // submitted. If the user edited the account after tapping bind, aldabexStatus
                    // is reset to "".
                    if (registerEmail==bind_account_account_et.text.toString()){
                        forterregister = bean.data.forterregister
                    }else{
                        forterregister = ""
                    }
                    aldabexStatus = forterregister
                    // The 10000 response also supplies the captcha URL, and the bind is then
                    // retried with the same bindType rules as the button handler, now carrying the
                    // new aldabexStatus.
                    verifyUrl = bean.data.qcloudUrl
                    if (bindType.equals("2", true)) {
                        if (verifyUrl.length > 0) {
                            TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                                override fun onSuccess(json: String?) {
                                    val jsonObject = JSONObject(json.toString())
                                    mPresenter.getAttestationAccount(
                                        sendType,
                                        bind_account_account_et.text.toString(),
                                        "",
                                        bindType,
                                        unionid,
                                        openid,
                                        bind_account_code_et.text.toString(),
                                        "1",
                                        accountText!!.text.toString(),
                                        jsonObject.getString("ticket"),
                                        jsonObject.getString("randstr"),
                                        aldabexStatus
                                    )
                                }

                                override fun onCancel() {
                                    BtnUtils.setProgressBar(
                                        bind_account_progress,
                                        bind_account_tv,
                                        "确认绑定",
                                        View.GONE,
                                        true
                                    )
                                }

                                override fun onLoadErr() {
                                    BtnUtils.setProgressBar(
                                        bind_account_progress,
                                        bind_account_tv,
                                        "确认绑定",
                                        View.GONE,
                                        true
                                    )
                                }
                            }, BaseConstant.BASEWEBURL + verifyUrl)
                        } else {
                            mPresenter.getAttestationAccount(
                                sendType,
                                bind_account_account_et.text.toString(),
                                "",
                                bindType,
                                unionid,
                                openid,
                                bind_account_code_et.text.toString(),
                                "1",
                                accountText!!.text.toString(),
                                "",
                                "",
                                aldabexStatus
                            )
                        }
                    } else {
                        mPresenter.getAttestationAccount(
                            sendType,
                            bind_account_account_et.text.toString(),
                            "",
                            bindType,
                            unionid,
                            openid,
                            bind_account_code_et.text.toString(),
                            "1",
                            accountText!!.text.toString(),
                            "",
                            "",
                            aldabexStatus
                        )
                    }
                } else {
                    //拿到我们想要跳转的moules对应的路由路径，并且跳转。
                    ARouter.getInstance().build("/Main/main").navigation()
                    // Reaching the main screen clears the whole activity stack, this screen
                    // included.
                    AppManager.getInstance().finishAllActivity()
                }
            }
        } else {
            //绑定失败
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A failed request re-enables the bind button and shows the presenter's message.
     */
    override fun loginError(errorMsg: String) {
        BtnUtils.setProgressBar(bind_account_progress, bind_account_tv, "确认绑定", View.GONE, true)
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // Removing the debounced check and cancelling the countdown stop both from touching this
        // activity's views after it is destroyed.
        mHandler.removeCallbacks(mRunnable)
        countDown?.cancel()
        super.onDestroy()
    }

    /**
     * Code 1 starts the countdown. Any other code only shows the message, and the button stays
     * enabled.
     */
    override fun getBindVerificationCodeSuccess(bean: LoginBean) {
        if (bean.code == 1) {
            Toast.makeText(this, "获取验证码成功", Toast.LENGTH_SHORT).show()
            // 倒计时60秒，
            // 一次1秒
            countDown = object : CountDownTimer(60 * 1000, 1000) {
                // The label shows whole seconds left, truncated. For example, 42500 ms remaining
                // shows 42s, and the button stays disabled until onFinish.
                override fun onTick(millisUntilFinished: Long) {
                    // 每过一秒干什么
                    bind_account_get_code_tev.isEnabled = false
                    bind_account_get_code_tev.text = "已发送(${millisUntilFinished / 1000}s)"
                    bind_account_get_code_tev.setTextColor(
                        resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three)
                    )
                }

                // At the end the button is re-enabled with the resend label and blue text.
                override fun onFinish() {
                    // 倒计时结束时
                    bind_account_get_code_tev.isEnabled = true
                    bind_account_get_code_tev.text = "重新获取"
                    bind_account_get_code_tev.setTextColor(
                        resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue)
                    )
                }
            }
            // 开始执行
            countDown!!.start()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getBindVerificationCodeError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Result of the debounced account check: code 1 means the account exists and needs an emailed
     * code, and any other code means no code is required.
     */
    override fun checkBindUserSuccess(bean: LoginBean) {
        if (bean.code == 1) {
            //提示，此邮箱已注册
            bind_account_forget_tv.visibility = View.VISIBLE
            bind_account_code_rel.visibility = View.VISIBLE
            // Existing account: sendType "1" and registerType "0", and btn_check runs again so the
            // bind button also takes the now-visible code field into account.
            sendType = "1"
            registerType = "0"
            BtnUtils.btn_check(
                bind_account_account_et,
                bind_account_code_et,
                bind_account_tv
            )
        } else {
            // New account: the code row and the forget link are hidden, and sendType becomes "2",
            // so later requests use that send type.
            bind_account_forget_tv.visibility = View.GONE
            bind_account_code_rel.visibility = View.GONE
            sendType = "2"
            registerType = "1"
            // With no code field, the bind button depends only on account length. For example, 6
            // characters enable it and 5 disable it.
            if (bind_account_account_et.text!!.length > 5) {
                bind_account_tv.isEnabled = true
                bind_account_tv.setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_true)
            } else {
                bind_account_tv.isEnabled = false
                bind_account_tv.setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_false)
            }
        }
    }

    override fun checkBindUserError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only a code-1 response updates verifyUrl. Otherwise the previous value, empty at start,
     * stays, and requests skip the captcha.
     */
    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
            verifyUrl = bean.data.qcloudUrl
        }
    }

    /**
     * A failed captcha-URL request leaves verifyUrl unchanged and shows nothing.
     */
    override fun checkUserRobotError(error: String) {

    }
}
