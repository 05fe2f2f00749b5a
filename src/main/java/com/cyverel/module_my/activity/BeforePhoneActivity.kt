/*
 * Runs the screen that checks the user's current phone number with an SMS code before they may
 * change it. Setup in initView wires the presenter, configures the code field, asks the presenter
 * for a captcha URL and masks the phone passed in the intent. Tapping the get-code view sends a
 * code request, behind a captcha only when a captcha URL arrived. Tapping verify submits the typed
 * code. The presenter answers through the BeforePhoneView callbacks: a sent code starts a
 * 60-second cooldown, and a verified code opens ChangePhoneActivity with the returned sign.
 */
package com.cyverel.module_my.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CheckOldCode
import com.cyverel.module_my.data.bean.SendOldPhoneBean
import com.cyverel.module_my.presenter.BeforePhonePresenter
import com.cyverel.module_my.view.BeforePhoneView
import com.briberix.baselibrary.widgets.CustomTextView
import kotlinx.android.synthetic.main.activity_before_phone.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * 验证原手机号
 */
class BeforePhoneActivity : BaseMvpActivity<BeforePhonePresenter>(), BeforePhoneView {

    /**
     * Header views from the included layout; they are looked up in init(), so nothing may read
     * them before init() has run.
     */
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView

    // 倒计时
    internal var countDownTimer: CountDownTimer? = null

    /**
     * Customer-service link built in getData and handed to QiYuUtil when the service view is
     * tapped.
     */
    var url: String = ""
    /**
     * Captcha page path, appended to BASEWEBURL when shown; it stays empty unless
     * checkUserRobotSuccess gets code 1, and while empty no captcha is shown before sending a
     * code.
     */
    private var verifyUrl: String = ""
    var phone: String = ""

    override fun initData() {
    }

    override fun initView() {

        // init() must come first because it assigns the lateinit back view that the click listener
        // below uses.
        init()
        getData()

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }

        // Shows the clear button only while the code field has text, so it hides again when the
        // field is emptied.
        before_phone_code_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (before_phone_code_et.text.length > 0) {
                    before_phone_code_delete_tv.visibility = View.VISIBLE
                } else {
                    before_phone_code_delete_tv.visibility = View.GONE
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

    }

    fun init() {
        // The presenter and its view link must be set up before any presenter call, including
        // checkUserQCloud at the end of this method.
        mPresenter = BeforePhonePresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.visibility = View.GONE
        option.visibility = View.GONE
        // 校验验证码按钮
        BtnUtils.btn_check(before_phone_code_et as EditText, before_phone_before_tv as CustomTextView)
        // 输入框不输入空格
        BtnUtils.setEditTextInputSpace(before_phone_code_et)
        // 验证码验证联系必须输入数字
        before_phone_code_et.inputType = InputType.TYPE_CLASS_NUMBER

        // 获取人机验证地址
        mPresenter.checkUserQCloud()

    }

    fun getData() {
        phone = intent.getStringExtra("phone").toString()
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=验证原手机号&uname=" + uname + "&uid=" + uid + "&order_sn=&version=" + version

        // Masks the digits just before the last four: for an 11-digit number, chars 3 to 6 become
        // "****", so 13812345678 shows as 138****5678. Both bounds are clamped at 0, so a 6-digit
        // number becomes "****" followed by its last four digits.
        before_phone_phone_tv.text = phone.replaceRange((phone.length - 8).coerceAtLeast(0), (phone.length - 4).coerceAtLeast(0), "****").toString()

    }

    override fun bindLayout(): Int {
        return R.layout.activity_before_phone
    }

    fun beforeClick(view: View) {

        // Handles each clickable view by comparing the clicked view's id.
        when (view.id) {
            R.id.before_phone_before_tv -> {

                Keybords.closeKeybord(this)
                // The progress state set here is cleared in checkOldSuccess or checkOldError,
                // whichever the presenter calls.
                BtnUtils.setProgressBar(before_phone_before_progressbar, before_phone_before_tv, "验证中", 0, false)
                mPresenter.checkOldPhone(before_phone_code_et.text.toString())
            }
            R.id.before_phone_service -> {
                QiYuUtil.qiYu(
                    uname,
                    uid,
                    url
                )
            }
            R.id.before_phone_code_tv -> {
                    // Without a captcha URL the code request is sent directly with empty ticket
                    // and randstr. This happens when the robot check failed or has not answered
                    // yet.
                    if (verifyUrl.length > 0) {

                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            override fun onLoadErr() {

                            }

                            // The captcha result is a JSON string. Its ticket and randstr fields
                            // are forwarded so the request carries the captcha proof.
                            override fun onSuccess(s: String?) {
                                mPresenter.sendOldPhone(
                                    JSONObject(s.toString()).getString("ticket"),
                                    JSONObject(s.toString()).getString("randstr")
                                )
                            }

                            override fun onCancel() {
                            }


                        }, BaseConstant.BASEWEBURL + verifyUrl)
                    } else {
                        mPresenter.sendOldPhone(
                            "", ""
                        )
                    }

            }
            R.id.before_phone_code_delete_tv -> {
                before_phone_code_et.text.clear()
            }

        }
    }

    override fun sendSuccess(bean: SendOldPhoneBean) {

        // Only code 1 starts the cooldown. Code 40003 opens the /Login/login route, and any other
        // code just shows the server message.
        if (bean.code == 1) {
            // Lasts 60 s with a tick each second. The label shows the whole seconds left, e.g.
            // 59000 ms gives 已发送(59s), and the view stays disabled until onFinish turns it back
            // on.
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                    before_phone_code_tv.setEnabled(false)
                    before_phone_code_tv.text = "已发送" + "(" + (millisUntilFinished / 1000).toString() + "s)"
                    before_phone_code_tv.setTextColor(getResources().getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                }

                override fun onFinish() {

                    before_phone_code_tv.setEnabled(true)
                    before_phone_code_tv.text = "获取验证码"
                    before_phone_code_tv.setTextColor(getResources().getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }
            }

            countDownTimer!!.start()
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun sendError(error: String) {
        Log.e("sendError", error)
        // Reports the failure through error() with an empty map, since no user input needs
        // recording for this request.
        error_map = mutableMapOf()
        error(BaseConstant.sendOldPhoneCode, Gson().toJson(error_map).toString(), error)
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun checkOldSuccess(bean: CheckOldCode) {

        // The verify button is restored before the branch, so it leaves the loading state whatever
        // code comes back.
        BtnUtils.setProgressBar(before_phone_before_progressbar, before_phone_before_tv, "验证", View.GONE, true)

        if (bean.code == 1) {

            // The sign from the response goes to ChangePhoneActivity, and this screen then closes
            // so back navigation skips it.
            startActivity<ChangePhoneActivity>(
                "binging" to "",
                "sign" to bean.data.sign
            )

            AppManager.getInstance().finishActivity(this)
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }

    }

    override fun checkOldError(error: String) {
        Log.e("checkOldError", error)
        BtnUtils.setProgressBar(before_phone_before_progressbar, before_phone_before_tv, "验证", View.GONE, true)
        error_map = mutableMapOf()
        // The entered code is recorded in the error report for this request.
        error_map!!["code"] = before_phone_code_et.text.toString()
        error(BaseConstant.checkOldCode, Gson().toJson(error_map).toString(), error)
        Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the captcha path only on code 1; on any other code verifyUrl is left as it was.
     */
    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
            verifyUrl = bean.data.qcloudUrl
        }
    }

    override fun checkUserRobotError(error: String) {
        TODO("Not yet implemented")
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching this screen's views after
        // it is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

}
