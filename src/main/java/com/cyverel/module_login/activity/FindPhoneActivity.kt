/*
 * Lets a user check a phone-based password-recovery code, with the phone and email read from the
 * launching intent. initView assigns the shared header views, asks the presenter whether a captcha
 * is needed, and shows the masked number. phoneClick either requests an SMS code, through a
 * TCaptcha page when verifyUrl is set, or submits the typed code. The FindPhoneView callbacks then
 * start a resend countdown, open SetNewPsdActivity, route to login on code 40003, or report the
 * error. The countdown timer is the only state that outlives a request, and onDestroy cancels it.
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
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.CheckCodeBean
import com.cyverel.module_login.data.bean.FindPhoneCodeBean
import com.cyverel.module_login.presenter.FindPhonePresenter
import com.cyverel.module_login.view.FindPhoneView

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_find_phone.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONObject

class FindPhoneActivity : BaseMvpActivity<FindPhonePresenter>(),FindPhoneView {
    var phone: String = ""
    var email: String = ""
    var url: String = ""

    lateinit var back: RelativeLayout
    /**
     * A plain title property would compile to getTitle() returning TextView, which clashes on the
     * JVM with Activity.getTitle(), so the getter is renamed.
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var option: TextView
    internal var countDownTimer: CountDownTimer? = null
    /**
     * Empty until checkUserRobotSuccess stores a URL from a code-1 reply; while empty, code
     * requests skip the captcha.
     */
    private var verifyUrl = ""

    override fun initData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_phone
    }

    override fun initView() {
        // init must run first: it assigns the lateinit back and option views used below, and
        // reading them earlier would throw.
        init()
        getData()
        back.setOnClickListener {
            AppManager.instance.finishActivity(this@FindPhoneActivity)
        }

        option.setOnClickListener {
            startActivity<FindEmailActivity>("email" to email, "phone" to phone)
        }
    }

    fun init() {
        // The presenter and its view link are set here, before checkUserQCloud is called at the
        // end of this method.
        mPresenter = FindPhonePresenter()
        mPresenter.mView = this
        back = findViewById<RelativeLayout>(R.id.include_back_rl)
        option = findViewById<TextView>(R.id.include_option)
        title = findViewById<TextView>(R.id.include_title)
        option.text = "邮箱验证"
        title.visibility = View.GONE
        find_phone_code_et.inputType = InputType.TYPE_CLASS_NUMBER
        BtnUtils.btn_check(find_phone_code_et,find_phone_find_tv)
        BtnUtils.setEditTextInputSpace(find_phone_code_et)
        mPresenter.checkUserQCloud()
    }

    fun getData() {
        url = BaseConstant.baseUrl+"qiyu_info.php?act=info&from=手机找回密码&uname="+uname+"&uid="+uid+"&order_sn="+"&version="+version
        phone = intent.getStringExtra("phone").toString()
        email = intent.getStringExtra("email").toString()
        // Show the phone number with its middle digits masked
        val phone1 = StringBuilder().append(phone.substring(0, 5)).append("****").append(phone.substring(9,phone.length)).toString()
        find_phone_phone_tv.text = phone1
    }

    fun phoneClick(view: View) {
        when (view.id) {
            R.id.find_phone_code_tv -> {
                if(find_phone_phone_tv.text==null || find_phone_phone_tv.text.length==0){
                    find_phone_code_tv.isEnabled = false
                }else{
                    find_phone_code_tv.isEnabled = true
                    // When the captcha succeeds, its JSON reply supplies the ticket and randstr
                    // that go to getPhoneCode.
                    if (verifyUrl.length > 0) {
                        TCaptcha.showCaptchaWithUrl(this,object : TCaptcha.OnBack {
                            override fun onSuccess(json: String?) {
                                val jsonObject = JSONObject(json)
                                mPresenter.getPhoneCode(phone,jsonObject.getString("ticket"),jsonObject.getString("randstr"))
                            }

                            override fun onCancel() {
                            }

                            override fun onLoadErr() {
                            }
                        },BaseConstant.BASEWEBURL+ verifyUrl)
                    } else {
                        // Without a captcha URL, the request sends a fixed "1" ticket and an empty
                        // random string.
                        mPresenter.getPhoneCode(phone,"1","")
                    }
                }
            }
            R.id.find_phone_find_tv -> {
                Keybords.closeKeybord(this)
                // Only submits codes of 6 or more characters; shorter input does nothing, and the
                // keyboard is still closed.
                if(find_phone_code_et.text.length>5){
                    find_phone_find_tv.isEnabled = true
                    // Shows the progress bar with the label "验证中"; getCheckSuccess and
                    // getCheckError both restore the button.
                    BtnUtils.setProgressBar(find_phone_find_progressbar, find_phone_find_tv, "验证中", 0, false)
                    mPresenter.getCheckPhone(phone,find_phone_code_et.text.toString())
                }
            }
            R.id.find_phone_service ->{
                QiYuUtil.qiYu(uname,uid,url)
            }
        }
    }

    override fun getPhoneCodeSuccess(bean: FindPhoneCodeBean) {
        if(bean.code==1){
            // Runs for 60 s with a 1 s tick, keeping the resend button disabled; 59 400 ms left
            // shows "59秒后可重发".
            countDownTimer = object : CountDownTimer(60000,1000){
                override fun onTick(millisUntilFinished: Long) {
                    find_phone_code_tv.isEnabled = false
                    find_phone_code_tv.text = (millisUntilFinished / 1000).toString() + "秒后可重发"
                }

                override fun onFinish() {
                    find_phone_code_tv.isEnabled = true
                    find_phone_code_tv.text = "获取验证码"
                }

            }
            countDownTimer!!.start()
            toast(bean.msg)
        }else if(bean.code==40003){
            // Code 40003 sends the user to the /Login/login route instead of showing a message.
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            toast(bean.msg)
        }
    }

    override fun getPhoneCodeError(error: String) {
        Log.e("getPhoneCodeError", error)
        // Records the phone under "homePhone" and passes it as JSON, along with the raw error, to
        // error() tagged BaseConstant.phoneCode.
        error_map = LinkedHashMap<String,String>()
        error_map!!.put("homePhone", phone)
        error(BaseConstant.phoneCode, Gson().toJson(error_map), error)
        toast("网络请求失败，请稍后重试")
    }

    override fun getCheckSuccess(checkCodeBean: CheckCodeBean) {
        // Restores the button before checking the code, so every reply re-enables it.
        BtnUtils.setProgressBar(find_phone_find_progressbar, find_phone_find_tv, "验证", View.GONE, true)
        if(checkCodeBean.code==1){
            // Passes the returned user_name under the "email" key, plus the sign and an empty
            // phone; this screen then finishes, so back does not return to it.
            startActivity<SetNewPsdActivity>("email" to checkCodeBean.data.user_name,"sign" to checkCodeBean.data.sign,"phone" to "")
            AppManager.instance.finishActivity(this)
            toast(checkCodeBean.msg)
        }else if(checkCodeBean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            toast(checkCodeBean.msg)
        }
    }

    override fun getCheckError(error: String) {
        Log.e("getCheckError",error)
        BtnUtils.setProgressBar(find_phone_find_progressbar, find_phone_find_tv, "验证", View.GONE, true)
        error_map = LinkedHashMap<String,String>()
        error_map!!.put("homePhone", phone)
        error_map!!.put("code", find_phone_code_et.text.toString())
        // Besides the phone, this error report carries the code the user typed.
        error(BaseConstant.checkPhoen, Gson().toJson(error_map), error)
        toast("网络请求失败，请重试")
    }

    override fun checkUserRobotSuccess(bean: RobotBean) {
        if(bean.code==1)
            verifyUrl = bean.data.qcloudUrl
    }

    override fun checkUserRobotError(error: String) {
    }

    override fun onDestroy() {
        // Cancels the timer so its ticks stop updating this screen's views after it is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
