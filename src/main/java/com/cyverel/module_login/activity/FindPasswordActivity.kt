/*
 * Drives a password-reset screen where the user proves they own an email address or a phone number
 * with a one-time code, then sets a new password. The activity is the view half of a presenter
 * pair. init builds FindPasswordPresenter and points it back here. Clicks become presenter
 * requests, and replies return through the FindPasswordView callbacks. Fields carry state between
 * steps: kindStr picks email or phone mode, countryCodeStr prefixes phone numbers, and verifyUrl,
 * filled by the robot check, decides whether a captcha comes before each code request. Country
 * picks arrive over EventBus, so registering in init is paired with unregistering in onDestroy.
 */
package com.cyverel.module_login.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant.Companion.BASEWEBURL
import com.cyverel.baselibrary.data.bean.Country
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils.btn_check_three_part
import com.cyverel.baselibrary.utils.BtnUtils.setEditTextInputSpace
import com.cyverel.baselibrary.utils.BtnUtils.setFocusStype
import com.cyverel.baselibrary.utils.BtnUtils.setProgressBar
import com.cyverel.baselibrary.utils.Keybords.closeKeybord
import com.cyverel.baselibrary.utils.QiYuUtil.qiYu
import com.cyverel.baselibrary.widgets.CountryUtil
import com.cyverel.baselibrary.widgets.LocationUtils
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.presenter.FindPasswordPresenter
import com.cyverel.module_login.view.FindPasswordView
import com.cyverel.module_my.eventbus.CountryEventBean

import kotlinx.android.synthetic.main.activity_find_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class FindPasswordActivity : BaseMvpActivity<FindPasswordPresenter>(), FindPasswordView {
    override fun bindLayout(): Int {
        return R.layout.activity_find_password
    }

    override fun initData() {

    }

    /**
     * init has to run first because it assigns the lateinit back view that the next statement
     * uses; reversing the order would throw an uninitialized-property error.
     */
    override fun initView() {
        init()
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this@FindPasswordActivity)
        }
        // The parsed country list is what the country-code picker receives as its "country" extra,
        // so it must be set before that button can be tapped.
        country = Gson().fromJson<Country>(CountryUtil.getCountryData(this), Country::class.java!!)
        getLoaction()

    }

    /**
     * Sets mPresenter and its mView before anything can call back into this view. The robot check
     * is fired last, and its result arrives later in checkUserRobotSuccess or checkUserRobotError.
     */
    fun init() {
        mPresenter = FindPasswordPresenter()
        mPresenter.mView = this
        // EventBus rejects registering the same subscriber twice, so init must run only once per
        // activity instance; initView is its only caller here.
        EventBus.getDefault().register(this)
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        option.visibility = View.GONE
        title.text = "忘记密码"
        setEditTextInputSpace(findViewById(R.id.find_account_et))
        setEditTextInputSpace(findViewById(R.id.find_password_et))
        setEditTextInputSpace(findViewById(R.id.find_code_et))
        setEditTextInputSpace(findViewById(R.id.find_phone_et))
        // The submit button starts out tied to the email-mode inputs, matching the default kindStr
        // of "1".
        btn_check_three_part(findViewById(R.id.find_account_et), findViewById(R.id.find_password_et), findViewById(R.id.find_code_et), findViewById(R.id.find_password_tv))
        setFocusStype(findViewById(R.id.find_account_et))
        setFocusStype(findViewById(R.id.find_password_et))
        setFocusStype(findViewById(R.id.find_phone_et), findViewById(R.id.find_phone_rel))
        setFocusStype(findViewById(R.id.find_code_et), findViewById(R.id.find_code_rel))
        setFocusStype(findViewById(R.id.find_code_et1), findViewById(R.id.find_code_rel1))
        mPresenter.checkUserQCloud()

    }

    var countDown: CountDownTimer? = null
    var countryCodeStr = ""
    var email = ""
    var phone = ""
    /**
     * "1" means email mode and "2" means phone mode. The same string is passed as the kind
     * argument to findModifyPassword.
     */
    var kindStr = "1"
    /**
     * One handler for every tappable control, dispatching on the clicked view's id; ids not listed
     * are ignored.
     */
    fun findPasswordClick(view: View) {
        when (view.id) {
            R.id.find_password_email_rel -> {
                find_password_left_line.visibility = View.VISIBLE
                find_password_right_line.visibility = View.GONE
                find_account_et.visibility = View.VISIBLE
                find_phone_rel.visibility = View.GONE
                find_code_rel.visibility = View.VISIBLE
                find_code_rel1.visibility = View.GONE
                find_password_email_title.setTextColor(resources.getColor(R.color.XD_Black_THREE))
                find_password_phone_title.setTextColor(resources.getColor(R.color.XD_Black_NINE))
                // The submit-button check is re-bound to the fields now visible, so it tracks the
                // account field and find_code_et instead of the phone fields.
                btn_check_three_part(find_account_et, find_password_et, find_code_et, find_password_tv)
                kindStr = "1"
            }
            R.id.find_password_phone_rel -> {
                find_password_left_line.visibility = View.GONE
                find_password_right_line.visibility = View.VISIBLE
                find_account_et.visibility = View.GONE
                find_phone_rel.visibility = View.VISIBLE
                find_code_rel.visibility = View.GONE
                find_code_rel1.visibility = View.VISIBLE
                find_password_email_title.setTextColor(resources.getColor(R.color.XD_Black_NINE))
                find_password_phone_title.setTextColor(resources.getColor(R.color.XD_Black_THREE))
                // In phone mode the check tracks the phone field and the second code field,
                // find_code_et1, which are the inputs this mode submits.
                btn_check_three_part(find_phone_et, find_password_et, find_code_et1, find_password_tv)
                kindStr = "2"
            }
            R.id.find_phone_country_code -> {
                //选择国家代码
                // module_my's CountryActivity, named so this screen builds before module_my does
                startActivity(android.content.Intent().setClassName(this, "com.cyverel.module_my.activity.CountryActivity").putExtra("country", country as java.io.Serializable))

            }
            R.id.find_get_code_btn_tex -> {
                // Only an empty field is rejected; the text is not checked as an email format.
                if (find_account_et.text!!.length < 1) {
                    Toast.makeText(this, "请输入有效邮箱", Toast.LENGTH_SHORT).show()
                    return
                }
                // verifyUrl stays empty until the robot check succeeds. While it is empty, the
                // code is requested with blank ticket and randstr and no captcha is shown.
                if (verifyUrl.length > 0) {
                    TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                        override fun onCancel() {

                        }

                        override fun onSuccess(json: String?) {
                            // ticket and randstr are read from the captcha's JSON result and sent
                            // with the email address.
                            mPresenter.getForgetEmailVerificationCode(find_account_et.text.toString(), JSONObject(json.toString()).getString("ticket"), JSONObject(json.toString()).getString("randstr"))

                        }

                        override fun onLoadErr() {

                        }

                    }, BASEWEBURL + verifyUrl)
                } else {
                    mPresenter.getForgetEmailVerificationCode(find_account_et.text.toString(), "", "")
                }


            }
            R.id.find_get_code_btn_tex1 -> {
                if (find_phone_et.text!!.length < 1) {
                    Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show()
                    return
                }
                // The number sent is the bare country code joined to the typed digits; for
                // example, "44" and "7700900000" give "447700900000".
                val home_phone = countryCodeStr + find_phone_et.text
                if (verifyUrl.length > 0) {
                    TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                        override fun onCancel() {

                        }

                        override fun onSuccess(json: String?) {
                            mPresenter.getForgetPhoneVerificationCode(home_phone, JSONObject(json.toString()).getString("ticket"), JSONObject(json.toString()).getString("randstr"))

                        }

                        override fun onLoadErr() {

                        }

                    }, BASEWEBURL + verifyUrl)
                } else {
                    mPresenter.getForgetPhoneVerificationCode(home_phone, "", "")
                }


            }
            R.id.find_password_tv -> {
                //请求数据
                closeKeybord(this)
                // Paired with the calls in getFindModifyPasswordSuccess and
                // getFindModifyPasswordError, which pass 8 and true. Both result paths therefore
                // restore the button, and a failure does not leave it locked.
                setProgressBar(find_password_progressbar, find_password_tv, "确定中", 0, false)
                if (kindStr.equals("1")) {
                    mPresenter.findModifyPassword(find_code_et.text.toString(), "1", find_account_et.text.toString(), find_password_et.text.toString())
                } else {
                    val account = countryCodeStr + find_phone_et.text
                    mPresenter.findModifyPassword(find_code_et1.text.toString(), "2", account, find_password_et.text.toString())
                }

            }
            R.id.find_contact_service2->{
                qiYu(uname,uid,"")
            }
        }

    }


    var thisContext: Context? = null
    private var verifyUrl = ""
    var country_code = ""
    var country: Country = Country()
    fun getLoaction() {
        thisContext = this
        country = Gson().fromJson<Country>(CountryUtil.getCountryData(this), Country::class.java!!)
        // The fourth "hot" entry is the default country code. If the list has three or fewer
        // entries, countryCodeStr stays empty until the user picks a country.
        if (country.hot.size > 3) {
            country_code = country.hot[3].country_code
            find_phone_country_code.text = "+${country.hot[3].country_code}"
            countryCodeStr = country.hot[3].country_code
        }
        val locationUtils: LocationUtils = LocationUtils.getInstance(this)!!
        locationUtils.showLocation(FindPasswordActivityGetLoactionClosure(this))
    }

    /**
     * Delivered on the main thread, so it can write the text view directly. It replaces both the
     * shown "+code" label and the prefix used in later phone requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCountryEvent(countryEventBean: CountryEventBean) {
        find_phone_country_code.text = "+${countryEventBean.country_code}"
        countryCodeStr = countryEventBean.country_code.toString()

    }

    @SuppressLint("ResourceAsColor")
    override fun getForgetVerificationCodeSuccess(bean: LoginBean, kind: String) {
        if (bean.code == 1) {
            Toast.makeText(this@FindPasswordActivity, "获取验证码成功", Toast.LENGTH_SHORT).show()
            // Runs 60 seconds with 1-second ticks. kind, captured from the request, decides
            // whether the email or the phone code button is disabled and counting down.
            countDown = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    if (kind.equals("1")) {
                        find_get_code_btn_tex.isEnabled = true
                        find_get_code_btn_tex.text = "重新获取"
                        find_get_code_btn_tex.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                    }
                    if (kind.equals("2")) {
                        find_get_code_btn_tex1.isEnabled = true
                        find_get_code_btn_tex1.text = "重新获取"
                        find_get_code_btn_tex1.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    println("zou le ma ")
                    if (kind.equals("1")) {
                        find_get_code_btn_tex.isEnabled = false
                        // Integer division truncates, so 59,400 ms remaining shows as 59s.
                        find_get_code_btn_tex.text = "已发送(" + (millisUntilFinished / 1000).toString() + "s)"
                        find_get_code_btn_tex.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                    }

                    if (kind.equals("2")) {
                        find_get_code_btn_tex1.isEnabled = false
                        find_get_code_btn_tex1.text = "已发送(" + (millisUntilFinished / 1000).toString() + "s)"
                        find_get_code_btn_tex1.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                    }
                }

            }
            // countDown is kept in a field so onDestroy can cancel whichever timer was started
            // last.
            countDown!!.start()

        } else {
            Toast.makeText(this@FindPasswordActivity, bean.msg.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun getFindModifyPasswordSuccess(bean: LoginBean) {
        setProgressBar(find_password_progressbar, find_password_tv, "确定", 8, true)
        if (bean.code == 1) {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
            // Only code 1 closes the screen; any other code keeps the form open and shows the
            // server message.
            finish()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }

    }

    override fun getFindModifyPasswordError(error: String) {
        setProgressBar(find_password_progressbar, find_password_tv, "确定", 8, true)
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()

    }

    override fun getForgetVerificationCodeError(error: String) {
        Toast.makeText(this@FindPasswordActivity, error, Toast.LENGTH_SHORT).show()

    }

    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
            // With code 1, data and qcloudUrl are expected to be present. With any other code,
            // verifyUrl stays empty and later code requests skip the captcha.
            verifyUrl = bean.data!!.qcloudUrl!!
        }
    }

    /**
     * On error verifyUrl keeps its empty value, so code requests go out without a captcha.
     */
    override fun checkUserRobotError(error: String) {


    }

    /**
     * Unregisters and stops the countdown before super.onDestroy, so no country event or tick
     * reaches this activity's views after it is gone.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        countDown?.cancel()
        super.onDestroy()

    }


    /**
     * Assigned in init from the included header layout; reading any of them before init runs
     * throws.
     */
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
}
