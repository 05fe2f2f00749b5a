/*
 * Screen for verifying or replacing the account's phone number through two paths chosen by `sign`.
 * When `sign` is empty, `getMessage` sends an SMS code and `getAtteastation` submits it. When
 * `sign` is set, `getNewCode` and `checkNewCode` are used instead, with `sign` passed along. Each
 * request goes through `PhonePresenter`, which reports back through the `PhoneView` callbacks
 * below. Those callbacks start the 60-second resend countdown, reset the progress bar, navigate
 * away or report errors. The shared state is `country_code`, `sign`, `verifyUrl` and
 * `countDownTimer`, and `initView` must run `init` before anything else touches `mPresenter` or
 * EventBus.
 */
package com.cyverel.module_my.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.Country
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.CountryUtil
import com.cyverel.baselibrary.widgets.LocationUtils
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CheckNewCodeBean
import com.cyverel.module_my.data.bean.PhoneBean
import com.cyverel.module_my.data.bean.SendMessageBean
import com.cyverel.module_my.data.bean.SendNewCodeBean
import com.cyverel.module_my.eventbus.CountryEventBean
import com.cyverel.module_my.presenter.PhonePresenter
import com.cyverel.module_my.view.PhoneView
import java.util.LinkedHashMap
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_phone_change.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Registered with ARouter under this path, so other modules can open it by route instead of by
 * class.
 */
@Route(path = "/PhoneChange/phoneChange")
class ChangePhoneActivity : BaseMvpActivity<PhonePresenter>(), PhoneView {
    override fun initData() {

    }

    override fun bindLayout(): Int = R.layout.activity_phone_change
    /**
     * Set to the activity itself in `getLoaction`, and used as the context for the country data
     * and location lookups.
     */
    var thisContext: Context? = null

    /**
     * `init` creates the presenter and registers with EventBus, `getData` reads `sign` and builds
     * `url`, and `getLoaction` picks the default country.
     */
    override fun initView() {
        init()
        getData()
        getLoaction()
        phone_change_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // While a countdown runs, the timer's own `onTick` controls the button, so typing
                // must not re-enable it early.
                if (countDownTimer != null) return
                // An empty number disables the get-code button and grays it. Any digit enables it
                // and turns it blue.
                if (phone_change_et.text.isNullOrEmpty()) {
                    phone_change_code_tv.isEnabled = false
                    phone_change_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                } else {
                    phone_change_code_tv.isEnabled = true
                    phone_change_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }
            }


        })
    }

    /**
     * Non-null exactly while a resend countdown is active. Each `onFinish` sets it back to null,
     * which is what lets the text watcher manage the button again.
     */
    internal var countDownTimer: CountDownTimer? = null
    lateinit var back: RelativeLayout
    lateinit var title: TextView
    lateinit var option: TextView
    /**
     * Captcha page path. It stays empty until `checkUserRobotSuccess` gets code 1. While empty,
     * code requests skip the captcha and send empty ticket and randstr values.
     */
    private var verifyUrl: String = ""
    fun init() {
        mPresenter = PhonePresenter()
        mPresenter.mView = this
        EventBus.getDefault().register(this)
        // Links the code field to the submit button through `BtnUtils`.
        BtnUtils.btn_check(phone_change_code_et, phone_change_tv)
        BtnUtils.setEditTextInputSpace(phone_change_et)
        BtnUtils.setEditTextInputSpace(phone_change_code_et)
        // Both fields accept digits only, and `setEditTextInputSpace` is applied to each just
        // above.
        phone_change_code_et.inputType = InputType.TYPE_CLASS_NUMBER
        phone_change_et.inputType = InputType.TYPE_CLASS_NUMBER
        back = findViewById<View>(R.id.include_back_rl) as RelativeLayout
        option = findViewById<View>(R.id.include_option) as TextView
        title = findViewById<View>(R.id.include_title) as TextView
        title.visibility = View.GONE
        option.visibility = View.GONE
        BtnUtils.setFocusStype(phone_change_et, bind_phone_change_account_rel)
        BtnUtils.setFocusStype(phone_change_code_et, bind_phone_change_code_rel)
        // A non-empty `binging` hides the back arrow and shows only the option label. Tapping it
        // opens the main route and closes every activity, so the user cannot return here.
        if (binging != "") {
            back.visibility = View.GONE
            option.visibility = View.VISIBLE
            option.text = "跳过"
            option.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Gray_Three))
            option.setOnClickListener {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.instance.finishAllActivity()
            }
        } else {
            // When `binging` is empty, back only closes this activity.
            back.setOnClickListener {
                if (binging == "binging") {
                    ARouter.getInstance().build("/Main/main").navigation()
                    AppManager.instance.finishAllActivity()
                } else
                    AppManager.instance.finishActivity(this)
            }
        }
    }

    /**
     * Marked for ARouter injection, but `getData` also reads it straight from the intent. An empty
     * value selects the `getMessage`/`getAtteastation` path.
     */
    @Autowired(name = "sign")
    @JvmField
    var sign: String = ""

    /**
     * Compared against empty and against "binging" to decide whether leaving this screen goes to
     * the main route or just closes it.
     */
    @Autowired(name = "binging")
    @JvmField
    var binging: String = ""
    var url: String = ""
    /**
     * Country dialing code sent with every request. It stays empty if the country data has fewer
     * than four hot entries and no `CountryEventBean` has arrived yet.
     */
    var country_code = ""
    var country = Country()
    fun getData() {
        // The launching intent must carry a "sign" extra, since the non-null assertion throws when
        // it is missing. An empty string is the valid way to pick the first path.
        sign = intent.getStringExtra("sign")!!
        // Builds the support-page URL that the service button passes to `QiYuUtil`, built from
        // `uname`, `uid` and `version`.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=手机认证&uname=" + uname + "&uid=" + uid + "&order_sn=&version=" + version
    }

    fun getLoaction() {
        thisContext = this
        // Parses the bundled country JSON into a `Country`, and the result is also handed to
        // `CountryActivity` by the country button.
        country =
            Gson().fromJson(CountryUtil.getCountryData(context = thisContext!!), Country::class.java)
        // Uses the fourth hot entry as the default. For example, with five hot entries, `hot[3]`
        // supplies both `country_code` and the "+code" label. With three or fewer, both stay
        // unset.
        if (country.hot.size > 3) {
            country_code = country.hot[3].country_code
            phone_change_country_num.text = "+" + country.hot[3].country_code
        }

        // Starts a location lookup whose result goes to `ChangePhoneActivityGetLoaction1`, which
        // is given this activity.
        val locationUtils: LocationUtils = LocationUtils.getInstance(thisContext!!)!!
        locationUtils.showLocation(ChangePhoneActivityGetLoaction1(this))
    }

    /**
     * Click dispatcher for the screen's buttons, keyed by view id.
     */
    fun phoneChangeClick(view: View) {
        when (view.id) {
            R.id.phone_change_service -> {
                QiYuUtil.qiYu(uname, uid, url)
            }
            R.id.phone_change_code_tv -> {
                // An empty number only shows a toast, and no request is sent.
                if (phone_change_et.text!!.isEmpty()) {
                    Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show()
                } else {
                    // With no `sign`, this is the first path: request an SMS code for the entered
                    // number.
                    if (sign == "") {
                        if (sign == "") {
                            // A known captcha URL means the code request waits for a successful
                            // captcha. `onLoadErr` and `onCancel` send nothing.
                            if (verifyUrl.length > 0) {
                                TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                                    override fun onLoadErr() {

                                    }

                                    override fun onCancel() {

                                    }

                                    // The captcha result JSON must contain "ticket" and "randstr".
                                    // `getString` throws if either is missing.
                                    override fun onSuccess(json: String?) {
                                        val jsonObject = JSONObject(json.toString())
                                        mPresenter.getMessage(
                                            country_code,
                                            phone_change_et.text.toString(),
                                            jsonObject.getString("ticket"),
                                            jsonObject.getString("randstr")
                                        )
                                    }

                                }, BaseConstant.BASEWEBURL + verifyUrl)
                            } else {
                                // No captcha URL is known, so the request goes out with empty
                                // ticket and randstr values.
                                mPresenter.getMessage(
                                    country_code,
                                    phone_change_et.text.toString(),
                                    "",
                                    ""
                                )
                            }
                        }

                    } else {
                        // With a `sign`, this is the second path: the new-number code request,
                        // with `sign` attached and the same captcha gating.
                        if (verifyUrl.length > 0) {
                            TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                                override fun onLoadErr() {

                                }

                                override fun onCancel() {

                                }

                                override fun onSuccess(json: String?) {
                                    val jsonObject = JSONObject(json.toString())
                                    mPresenter.getNewCode(
                                        country_code,
                                        phone_change_et.text.toString(),
                                        sign,
                                        jsonObject.getString("ticket"),
                                        jsonObject.getString("randstr")
                                    )
                                }

                            }, BaseConstant.BASEWEBURL + verifyUrl)
                        } else {
                            mPresenter.getNewCode(
                                country_code,
                                phone_change_et.text.toString(),
                                sign,
                                "",
                                ""
                            )
                        }
                    }
                }
            }
            // Submits the entered code for whichever path `sign` selects.
            R.id.phone_change_tv -> {
                Keybords.closeKeybord(this)
                // Shows the spinner and disables the submit button. Every success and error
                // callback of the two submit requests restores it.
                BtnUtils.setProgressBar(
                    phone_change_progressbar,
                    phone_change_tv,
                    "绑定中",
                    View.VISIBLE,
                    false
                )
                if (sign == "") {
                    mPresenter.getAtteastation(
                        country_code,
                        phone_change_et.text.toString(),
                        phone_change_code_et.text.toString()
                    )
                } else {
                    mPresenter.checkNewCode(
                        country_code,
                        phone_change_et.text.toString(),
                        phone_change_code_et.text.toString(),
                        sign
                    )
                }
            }
            // Opens the country picker with the parsed country list.
            R.id.phone_change_country_num -> {
                startActivity<CountryActivity>(
                    "country" to
                            country
                )
            }
        }
    }

    /**
     * Runs on the main thread for each posted `CountryEventBean`, and is received only while
     * registered between `init` and `onDestroy`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCountryEvent(countryEventBean: CountryEventBean) {
        // Replaces the code for all later requests. The non-null assertion throws if the event has
        // no code.
        country_code = countryEventBean.country_code!!
        phone_change_country_num.text = "+" + country_code
    }

    /**
     * Code 1 starts the countdown. Any other code only shows the server message, leaving the
     * button usable.
     */
    override fun getMsgSuccess(bean: SendMessageBean) {
        if (bean.code == 1) {
            // Sixty seconds in one-second ticks. For example, `millisUntilFinished` = 42700 shows
            // 42 in the label, because of integer division by 1000.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    phone_change_code_tv.isEnabled = true
                    phone_change_code_tv.text = "获取验证码"
                    phone_change_code_tv.setTextColor(resources.getColor(R.color.Gray_Three))
                    phone_change_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                    countDownTimer = null

                }

                override fun onTick(millisUntilFinished: Long) {
                    phone_change_code_tv.isEnabled = false
                    phone_change_code_tv.text = "已发送" + (millisUntilFinished / 1000).toString() + "s"
                    phone_change_code_tv.setTextColor(resources.getColor(R.color.Black_One))
                    phone_change_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))

                }

            }
            // Started only after the field is assigned, so the text watcher sees a non-null timer
            // for the whole countdown.
            countDownTimer!!.start()
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Records the failing country and number with the `phone_message` key via `error`, then shows
     * a generic network-failure toast.
     */
    override fun getMsgError(error: String) {
        error_map=LinkedHashMap()
        error_map!!["country"] = country_code
        error_map!!["phone"] = phone_change_et.text.toString()
        error(BaseConstant.phone_message, Gson().toJson(error_map), error)
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()

    }

    /**
     * Result of the second-path code request. It resets the submit spinner, then handles the same
     * 60-second countdown as `getMsgSuccess`.
     */
    override fun getNewCodeSuccess(bean: SendNewCodeBean) {
        BtnUtils.setProgressBar(
            phone_change_progressbar,
            phone_change_tv,
            "绑定",
            View.GONE,
            true
        )
        // Code 1 starts the countdown, 40003 opens the login route without closing this screen,
        // and any other code shows the server message.
        if (bean.code == 1) {
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    phone_change_code_tv.isEnabled = true
                    phone_change_code_tv.text = "获取验证码"
                    phone_change_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                    countDownTimer = null

                }

                override fun onTick(millisUntilFinished: Long) {
                    phone_change_code_tv.isEnabled = false
                    phone_change_code_tv.text = "已发送" + (millisUntilFinished / 1000).toString() + "s"
                    phone_change_code_tv.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))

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

    /**
     * Restores the submit button, then reports country, number and `sign` under the `sendNewCode`
     * key.
     */
    override fun getNewCodeError(error: String) {
        BtnUtils.setProgressBar(
            phone_change_progressbar,
            phone_change_tv,
            "绑定",
            View.GONE,
            true
        )
        error_map=LinkedHashMap()
        error_map!!["country"] = country_code
        error_map!!["phone"] = phone_change_et.text.toString()
        error_map!!["sign"] = sign
        error(BaseConstant.sendNewCode, Gson().toJson(error_map), error)
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Result of the first-path submit. On code 1 it leaves the screen the same way back does, and
     * then shows the message.
     */
    override fun getAtteastionSuccest(bean: PhoneBean) {
        BtnUtils.setProgressBar(
            phone_change_progressbar,
            phone_change_tv,
            "绑定",
            View.GONE,
            true
        )
        if (bean.code == 1) {
            // "binging" sends the user to the main route and clears the activity stack. Any other
            // value just closes this screen.
            if (binging == "binging") {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.instance.finishAllActivity()
            } else
                AppManager.instance.finishActivity(this)
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Restores the submit button, then reports country, number and entered code under the
     * `atteastion` key.
     */
    override fun getAtteastionError(error: String) {
        BtnUtils.setProgressBar(
            phone_change_progressbar,
            phone_change_tv,
            "绑定",
            View.GONE,
            true
        )
        error_map=LinkedHashMap()
        error_map!!["country"] = country_code
        error_map!!["phone"] = phone_change_et.text.toString()
        error_map!!["code"] = phone_change_code_et.text.toString()
        error(BaseConstant.atteastion, Gson().toJson(error_map), error)
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Result of the second-path submit. Code 1 closes only this screen, whatever `binging` holds.
     */
    override fun getCheckCodeSuccess(bean: CheckNewCodeBean) {
        BtnUtils.setProgressBar(
            phone_change_progressbar,
            phone_change_tv,
            "绑定",
            View.GONE,
            true
        )

        if (bean.code == 1) {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            AppManager.instance.finishActivity(this)
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Restores the submit button, then reports country, number, code and `sign` under the
     * `checkNewPhone` key.
     */
    override fun getCheckCodeError(error: String) {
        BtnUtils.setProgressBar(
            phone_change_progressbar,
            phone_change_tv,
            "绑定",
            View.GONE,
            true
        )
        error_map=LinkedHashMap()
        error_map!!["country"] = country_code
        error_map!!["phone"] = phone_change_et.text.toString()
        error_map!!["code"] = phone_change_code_et.text.toString()
        error_map!!["sign"] = sign
        error(BaseConstant.checkNewPhone, Gson().toJson(error_map), error)
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the captcha page path only on code 1. Later code requests then go through `TCaptcha`
     * first.
     */
    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
            verifyUrl = bean.data.qcloudUrl
        }
    }

    /**
     * A failed check leaves `verifyUrl` as it was, so requests continue without a captcha if none
     * was stored.
     */
    override fun checkUserRobotError(error: String) {

    }

    /**
     * Cancels the countdown so no tick or finish callback updates views after destruction.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
        // Pairs with the `register` call in `init`, and stops country events from reaching this
        // activity.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Mirrors the toolbar back logic, so the system back button leaves the screen the same way.
     */
    override fun onBackPressed() {
        if (binging == "binging") {
            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.instance.finishAllActivity()
        } else
            AppManager.instance.finishActivity(this)
    }
}
