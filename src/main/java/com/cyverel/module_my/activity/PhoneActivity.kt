/*
 * Collects a phone number and a country code, asks the presenter to send a verification code, and
 * opens CodeActivity when that succeeds. init creates the presenter, registers for EventBus and
 * starts the QCloud check; checkUserRobotSuccess may then store verifyUrl. When verifyUrl is set,
 * tapping send first shows a TCaptcha page and forwards its ticket and randstr; otherwise both are
 * sent as empty strings. An empty sign selects getMessage and a non-empty one selects getNewCode,
 * and both results go through the same code handling.
 */
package com.cyverel.module_my.activity

import android.content.Context
import android.text.InputType
import android.util.Log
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
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_phone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

@Route(path = "/Phone/phone")
class PhoneActivity : BaseMvpActivity<PhonePresenter>(), PhoneView {


    /**
     * Both fields default to empty strings, and emptiness is what init tests for binging and
     * phoneClick tests for sign.
     */
    @Autowired(name = "binging")
    @JvmField
    var binging: String = ""
    @Autowired(name = "sign")
    @JvmField
    var sign: String = ""
    /**
     * Relative captcha path, empty until checkUserRobotSuccess sees code 1; phoneClick prepends
     * BaseConstant.BASEWEBURL to it.
     */
    private var verifyUrl = ""
    var url: String = ""
    var country_code = ""
    var country = Country()
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    var thisContext: Context? = null

    override fun bindLayout(): Int {
        return R.layout.activity_phone
    }

    override fun initData() {

    }

    override fun initView() {
        init()
        getData()
        getLoaction()

    }

    fun init() {
        // mView is assigned before checkUserQCloud is called at the end of this method.
        mPresenter = PhonePresenter()
        mPresenter.mView = this
        EventBus.getDefault().register(this)
        BtnUtils.btn_check(phone_et, phone_tv)
        BtnUtils.setEditTextInputSpace(phone_et)
        phone_et.inputType = InputType.TYPE_CLASS_NUMBER
        back = findViewById(R.id.include_back_rl) as RelativeLayout
        option = findViewById(R.id.include_option) as TextView
        title = findViewById(R.id.include_title) as TextView
        // Title and option start hidden; only a non-empty binging shows them, hides back and turns
        // option into a skip action.
        title.visibility = View.GONE
        option.visibility = View.GONE
        title.text = "绑定账号"
        // Any non-empty binging takes this branch, so back is hidden and gets no click listener
        // here.
        if (binging != "") {
            back.visibility = View.GONE
            option.visibility = View.VISIBLE
            title.visibility = View.VISIBLE
            option.text = "跳过"
            option.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Gray_Three))
            option.setOnClickListener(PhoneActivityInitClosure)
        } else
            back.setOnClickListener {
                if (binging == "binging") {
                    ARouter.getInstance().build("/Main/main").navigation()
                    AppManager.instance.finishAllActivity()
                } else
                    AppManager.instance.finishActivity(this)
            }
        // verifyUrl stays empty until checkUserRobotSuccess runs, so a send tapped before then
        // skips the captcha.
        mPresenter.checkUserQCloud()
        Log.e("init", binging)
    }

    /**
     * Exactly the value "binging" returns to the main route and closes every activity through
     * AppManager. Any other value, including empty, closes just this one.
     */
    override fun onBackPressed() {
        if (binging == "binging") {
            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.instance.finishAllActivity()
        } else
            AppManager.instance.finishActivity(this)
    }

    fun getData() {
        // This reads the extra again and overwrites the injected value. The !! throws if the
        // intent has no "sign" extra, so callers must always supply one, even if it is empty.
        sign = intent.getStringExtra("sign")!!
        // Built once here and passed to QiYuUtil.qiYu when the service view is tapped; order_sn is
        // left empty.
        url = BaseConstant.baseUrl +
                "qiyu_info.php?act=info&from=手机认证" +
                "&uname=" + uname +
                "&uid=" + uid +
                "&order_sn=&version=" + version
    }

    fun getLoaction() {
        thisContext = this
        // Parses the bundled country data with Gson into a Country whose hot list supplies the
        // default code.
        country = Gson().fromJson(CountryUtil.getCountryData(this), Country::class.java)
        // The size check guards index 3. With three or fewer hot entries, country_code stays empty
        // until a CountryEventBean arrives.
        if (country.hot.size > 3) {
            // default to the fourth entry of the hot country list
            country_code = country.hot.get(3).country_code
            phone_country_num.text = "+" + "${country.hot.get(3).country_code}"
        }
        LocationUtils.getInstance(this)!!.showLocation(PhoneActivityGetLoactionClosure(this))
    }

    fun phoneClick(view: View) {
        when (view.id) {
            R.id.phone_service -> {
                QiYuUtil.qiYu(uname, uid, url)
            }
            R.id.phone_tv -> {
                Keybords.closeKeybord(this)
                if (phone_et.text!!.isEmpty()) {
                    Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show()
                } else
                    if (sign == "") {
                        // If a path was stored, the captcha page opens and the request waits for
                        // onSuccess. If verifyUrl is empty, the request goes out at once with an
                        // empty ticket and randstr.
                        if (verifyUrl.length > 0)
                            TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                                override fun onSuccess(result: String?) {
                                    // The captcha result must be JSON with ticket and randstr
                                    // keys, and getString throws JSONException if either is
                                    // missing. Load errors and cancels send nothing.
                                    val json = JSONObject(result.toString())
                                    mPresenter.getMessage(country_code, phone_et.text.toString(), json.getString("ticket"), json.getString("randstr"))
                                }

                                override fun onLoadErr() {

                                }

                                override fun onCancel() {

                                }

                            }, BaseConstant.BASEWEBURL + verifyUrl)
                        else
                            mPresenter.getMessage(country_code, phone_et.text.toString(), "", "")
                    } else {
                        // Same captcha choice as above, but a non-empty sign routes to getNewCode
                        // and passes sign along.
                        if (verifyUrl.length > 0)
                            TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                                override fun onSuccess(result: String?) {
                                    val json = JSONObject(result.toString())
                                    mPresenter.getNewCode(country_code, phone_et.text.toString(), sign, json.getString("ticket"), json.getString("randstr"))
                                }

                                override fun onLoadErr() {

                                }

                                override fun onCancel() {

                                }

                            }, BaseConstant.BASEWEBURL + verifyUrl)
                        else
                            mPresenter.getNewCode(country_code, phone_et.text.toString(), sign, "", "")
                    }
            }
            R.id.phone_country_num -> {
                // Passes the parsed country list to CountryActivity; after getLoaction,
                // country_code changes only when getCountryEvent receives a CountryEventBean.
                startActivity<CountryActivity>(Pair("country", country))
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //在ui线程执行
    fun getCountryEvent(countryEventBean: CountryEventBean) {
        country_code = countryEventBean.country_code!!
        phone_country_num.text = "+" + country_code
    }

    override fun getMsgSuccess(bean: SendMessageBean) {
        // Code 1 opens CodeActivity with flag "1" plus the country code, number, binging and sign.
        // Code 40003 opens the login route, and any other code shows the server's msg.
        when (bean.code) {
            1 -> {
                startActivity<CodeActivity>(Pair("country_code", country_code), Pair("binging", binging)
                        , Pair("sign", sign), Pair("phone_num", phone_et.text.toString()), Pair("flag", "${bean.code}"))
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The error text is ignored, and every failure shows the same fixed network toast.
     */
    override fun getMsgError(error: String) {
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun getNewCodeSuccess(bean: SendNewCodeBean) {
        when (bean.code) {
            1 -> {
                startActivity<CodeActivity>(Pair("country_code", country_code), Pair("binging", binging)
                        , Pair("sign", sign), Pair("phone_num", phone_et.text.toString()), Pair("flag", "${bean.code}"))
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getNewCodeError(error: String) {
        Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun getAtteastionSuccest(bean: PhoneBean) {
        TODO("Not yet implemented")
    }

    override fun getAtteastionError(error: String) {
        TODO("Not yet implemented")
    }

    override fun getCheckCodeSuccess(bean: CheckNewCodeBean) {
        TODO("Not yet implemented")
    }

    override fun getCheckCodeError(error: String) {
        TODO("Not yet implemented")
    }

    override fun checkUserRobotSuccess(bean: RobotBean) {
        // Any other code leaves verifyUrl unchanged, so sends keep skipping the captcha while it
        // is empty.
        if (bean.code == 1) {
            verifyUrl = bean.data.qcloudUrl
        }
    }

    override fun checkUserRobotError(error: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in init so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
