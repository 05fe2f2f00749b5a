/*
 * Runs a phone-number check by SMS code, in one of two modes chosen by `sign`. When `sign` is
 * empty it verifies the current number through `getAtteastation` and `getMessage`; otherwise it
 * checks a new number through `checkNewCode` and `getNewCode`. `init` wires up the presenter and
 * header, masks the shown number and may start the resend countdown. It then asks
 * `checkUserQCloud` for a captcha URL, which, once stored in `verifyUrl`, puts every later send
 * request behind a captcha. Presenter callbacks act on `bean.code`: 1 means success and 40003
 * opens the login route; failures log the error, report the request parameters through `error()`
 * and show a toast.
 */
package com.cyverel.module_my.activity

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.CustomCodeEditText
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CheckNewCodeBean
import com.cyverel.module_my.data.bean.PhoneBean
import com.cyverel.module_my.data.bean.SendMessageBean
import com.cyverel.module_my.data.bean.SendNewCodeBean
import com.cyverel.module_my.presenter.PhonePresenter
import com.cyverel.module_my.view.PhoneView
import com.briberix.baselibrary.widgets.CustomTextView
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_code.*
import org.jetbrains.anko.toast
import org.json.JSONObject

 class CodeActivity:BaseMvpActivity<PhonePresenter>(),PhoneView {
    /**
     * Stays empty until `checkUserRobotSuccess` gets code 1. While it is empty, send requests skip
     * the captcha and pass empty ticket and randstr values.
     */
    private var verifyUrl = ""
    /**
     * Saved when entry completes so that the attestation and check error handlers can include the
     * entered code in their reports.
     */
    private var inputCode = ""
    /**
     * Holds the most recently started timer, so `onDestroy` can cancel it. Each successful send
     * stores a new timer here.
     */
    internal var countDownTimer: CountDownTimer? = null
    var url = ""
    lateinit var title: TextView
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    /**
     * Only the exact value "binging" matters: after a successful attestation it sends the user to
     * the main route instead of just closing this screen.
     */
    @Autowired(name = "binging")
    @JvmField
    var binging = ""
    /**
     * Empty selects the attestation mode. Any other value selects the new-number mode and is sent
     * along with `checkNewCode` and `getNewCode`.
     */
    @Autowired(name = "sign")
    @JvmField
    var sign = ""
    @Autowired(name = "country_code")
    @JvmField
    var country_code = ""
    @Autowired(name = "phone_num")
    @JvmField
    var phone_num = ""
    /**
     * When this is "1", the 60-second resend countdown starts as soon as the screen opens, without
     * any send request from here.
     */
    @Autowired(name = "flag")
    @JvmField
    var flag = ""//1倒计时

    override fun bindLayout(): Int {
        return R.layout.activity_code
    }

    override fun initView() {
        init()
        getData()
    }
    private fun getData() {
        // This URL is used only by the `none_get_code` click, which passes it to `QiYuUtil.qiYu`.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=手机认证&uname=${uname}&uid=${uid}&order_sn=&version=${version}"
    }

    private fun init() {
        // The presenter and its view must be set here, before the `checkUserQCloud` call at the
        // end of this method.
        mPresenter = PhonePresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)

        // The header title, skip option and back button are made visible only in attestation mode.
        // The click listeners below are attached in both modes.
        if (sign == "") {
            title.visibility = View.VISIBLE
            option.visibility = View.VISIBLE
            back.visibility = View.VISIBLE
            title.text = "验证手机"
            option.text = "跳过"
            option.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Gray_Three))
        }

        option.setOnClickListener {
            // Opens the main route, then finishes every activity that `AppManager` tracks.
            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.getInstance().finishAllActivity()
            Keybords.closeKeybord(this)
        }

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
            Keybords.closeKeybord(this)
        }

        setSpan()
        if (flag == "1") {
            // Counts down 60000 ms with 1000 ms ticks. Integer division truncates the label: 59400
            // ms left shows "59s". The button stays disabled until `onFinish`.
            countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    phone_code_tv.setEnabled(false)
                    phone_code_tv.setText("重新发送 (" + millisUntilFinished / 1000 + "s)")
                    phone_code_tv.setTextColor(resources.getColor(R.color.Black_One))
                    phone_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                }

                override fun onFinish() {
                    phone_code_tv.setEnabled(true)
                    phone_code_tv.setText("获取验证码")
                    phone_code_tv.setTextColor(resources.getColor(R.color.Gray_Three))
                    phone_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }
            }.start()
        }
        // The answer arrives in `checkUserRobotSuccess`. Until then, and if it fails, send
        // requests go out without a captcha.
        mPresenter.checkUserQCloud()
        Keybords.openKeybord(code_ed.editText, this)
    }

    private fun setSpan() {
        val phone = phone_num
        //星号替代中间数字
        val s = if (phone.length >= 8) phone.replaceRange(phone_num.length - 8, phone_num.length - 4, "****") else phone
        // Builds the display text as a space, a plus sign, the country code, two spaces and then
        // the masked number.
        code_phone_num.text = " +" + country_code + "  " + s

        code_ed.setOnInputListener(object : CustomCodeEditText.OnInputListener {
            override fun onInput() {

            }

            // Fires when the code entry is full. The mode then decides whether the code goes to
            // attestation or to the new-number check.
            override fun onComplete(code: String?) {
                inputCode = code.toString()
                if (sign == "") {
                    mPresenter.getAtteastation(
                            country_code,
                            phone_num,
                            code.toString()
                    )
                } else {
                    mPresenter.checkNewCode(
                            country_code,
                            phone_num,
                            code.toString(),
                            sign
                    )
                }
            }
        })
    }

    /**
     * Handles only the send-code button and the `none_get_code` view; clicks on any other view do
     * nothing.
     */
    fun codeClick(view: View) {
        when (view.id) {
            R.id.phone_code_tv -> {
                if (sign == "") {
                    // With a captcha URL, the captcha page opens at `BASEWEBURL` plus `verifyUrl`.
                    // Its success JSON must contain "ticket" and "randstr", otherwise `getString`
                    // throws. Load errors and cancels send nothing.
                    if (verifyUrl.length > 0) {
                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            override fun onSuccess(json: String?) {
                                val jsonObject = JSONObject(json.toString())
                                mPresenter.getMessage(
                                        country_code,
                                        phone_num,
                                        jsonObject.getString("ticket"),
                                        jsonObject.getString("randstr")
                                )
                            }

                            override fun onLoadErr() {

                            }

                            override fun onCancel() {

                            }

                        }, BaseConstant.BASEWEBURL+verifyUrl)

                    } else {
                        // Without a captcha URL, the request is sent at once with empty ticket and
                        // randstr values.
                        mPresenter.getMessage(
                                country_code,
                                phone_num,
                                "", ""
                        )
                    }

                } else {
                    // Same captcha choice as in attestation mode, but the new-number request also
                    // carries `sign`.
                    if (verifyUrl.length > 0) {
                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            override fun onSuccess(json: String?) {
                                val jsonObject = JSONObject(json.toString())
                                mPresenter.getNewCode(
                                        country_code,
                                        phone_num,
                                        sign,
                                        jsonObject.getString("ticket"),
                                        jsonObject.getString("randstr")
                                )
                            }

                            override fun onLoadErr() {

                            }

                            override fun onCancel() {

                            }

                        }, BaseConstant.BASEWEBURL+verifyUrl)


                    } else {
                        mPresenter.getNewCode(
                                country_code,
                                phone_num,
                                sign,
                                "", ""
                        )
                    }
                }

            }
            R.id.none_get_code -> {

                // Passes the user name, id and the URL built in `getData` to `QiYuUtil`.
                QiYuUtil.qiYu(uname, uid, url)

            }
        }
    }

    /**
     * Only code 1 starts a new 60-second countdown. Both branches show the server message, and on
     * failure the button stays enabled.
     */
    override fun getMsgSuccess(bean: SendMessageBean) {
      if (bean.code ==1){
          countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
              override fun onTick(millisUntilFinished: Long) {
                  phone_code_tv.setEnabled(false)
                  phone_code_tv.setText("重新发送 (" + millisUntilFinished / 1000 + "s)")
                  phone_code_tv.setTextColor(resources.getColor(R.color.Black_One))
                  phone_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
              }
              override fun onFinish() {
                  phone_code_tv.setEnabled(true)
                  phone_code_tv.setText("获取验证码")
                  phone_code_tv.setTextColor(resources.getColor(R.color.Gray_Three))
                  phone_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
              }
          }.start()
          toast(bean.msg)
      }else{
          toast(bean.msg)
      }
    }

    override fun getMsgError(error: String) {
        Log.e("getMsgError", error)
        // All error handlers follow one pattern: they fill a `LinkedHashMap` with the request
        // fields in insertion order, serialize it with Gson, for example
        // {"country":"86","phone":"..."}, and pass the endpoint, the parameters and the error to
        // `error()`.
        error_map =  LinkedHashMap()
        error_map!!.put("country", country_code)
        error_map!!.put("phone", phone_num)
        val url = BaseConstant.phone_message
        val param = Gson().toJson(error_map)
        error(url, param, error)
        toast("网络连接失败，请重试")
    }

    /**
     * Same countdown as `getMsgSuccess`, but colors come only from state lists. Code 40003 opens
     * the login route without a toast and without finishing this screen.
     */
    override fun getNewCodeSuccess(bean: SendNewCodeBean) {
       if (bean.code ==1){
           countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
               override fun onTick(millisUntilFinished: Long) {
                   phone_code_tv.setEnabled(false)
                   phone_code_tv.setText("重新发送 (" + millisUntilFinished / 1000 + "s)")
                   phone_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
               }

               override fun onFinish() {
                   phone_code_tv.setEnabled(true)
                   phone_code_tv.setText("获取验证码")
                   phone_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
               }
           }.start()
           toast(bean.msg)
       }else if (bean.code ==40003){
           ARouter.getInstance().build("/Login/login").navigation()
       }else{toast(bean.msg)}
    }

    override fun getNewCodeError(error: String) {
        Log.e("getNewCodeError", error)
        error_map =  LinkedHashMap()
        error_map!!.put("country", country_code)
        error_map!!.put("phone", phone_num)
        error_map!!.put("sign", sign)
        val url = BaseConstant.sendNewCode
        val param = Gson().toJson(error_map)
        error(url, param, error)
        toast("网络连接失败，请重试")
    }

    /**
     * On code 1 the keyboard is closed first. A "binging" value then resets the task to main;
     * otherwise only this activity finishes and the user returns to the previous screen.
     */
    override fun getAtteastionSuccest(bean: PhoneBean) {
       if (bean.code ==1){
           Keybords.closeKeybord(this)
           if (binging == "binging") {
               ARouter.getInstance().build("/Main/main").navigation()
               AppManager.getInstance().finishAllActivity()
           } else {
               AppManager.getInstance().finishActivity(this)
           }
           toast(bean.msg)
       }else if (bean.code ==40003){
           ARouter.getInstance().build("/Login/login").navigation()
       }else{
           toast(bean.msg)
       }
    }

    override fun getAtteastionError(error: String) {
        Log.e("getAtteastionError", error)
        // Calls `BtnUtils.setProgressBar` on `phone_progressbar` and `phone_tv` with `View.GONE`
        // before reporting the failure.
        BtnUtils.setProgressBar(phone_progressbar, phone_tv, "绑定", View.GONE, true)
        error_map =  LinkedHashMap()
        error_map!!.put("country", country_code)
        error_map!!.put("phone", phone_num)
        error_map!!.put("code", inputCode)
        val url = BaseConstant.atteastion
        val param = Gson().toJson(error_map)
        error(url, param, error)
        toast("网络连接失败，请重试")
    }

    /**
     * A successful new-number check always ends on the main route with all tracked activities
     * finished, whatever `binging` holds.
     */
    override fun getCheckCodeSuccess(bean: CheckNewCodeBean) {
        if (bean.code ==1){
            Keybords.closeKeybord(this)
            toast(bean.msg)
            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.getInstance().finishAllActivity()
        }else if (bean.code ==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{toast(bean.msg)}
    }

    override fun getCheckCodeError(error: String) {
        Log.e("getCheckCodeError", error)
        error_map =  LinkedHashMap()
        error_map!!.put("country", country_code)
        error_map!!.put("phone", phone_num)
        error_map!!.put("code", inputCode)
        error_map!!.put("sign", sign)
        val url = BaseConstant.checkNewPhone
        val param = Gson().toJson(error_map)
        error(url, param, error)
        toast("网络连接失败，请重试")
    }

    /**
     * Only code 1 stores `qcloudUrl`. Other codes, and the empty error handler below, leave
     * `verifyUrl` empty, so sending continues without a captcha.
     */
    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code ==1){
            verifyUrl = bean.data.qcloudUrl
        }
    }

    override fun checkUserRobotError(error: String) {

    }

    override fun initData() {

    }

    /**
     * Cancelling stops a pending `onTick` or `onFinish` from updating `phone_code_tv` after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Also passes this activity to `AppManager.finishActivity` after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppManager.getInstance().finishActivity(this)
    }

}
