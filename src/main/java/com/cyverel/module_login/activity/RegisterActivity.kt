/*
 * Runs the email registration screen and its Google, QQ and WeChat sign-in shortcuts. At start,
 * presenter requests decide three things: whether a registration code field is needed (typeStr),
 * which social buttons appear, and which captcha page path to use (verifyUrl). Tapping register
 * checks the email, then either calls getRegister directly or first shows a TCaptcha page whose
 * ticket and randstr are forwarded. A reply with code 10000 stores a new captcha path and
 * aldabexStatus and reruns the captcha. Every successful path saves the session through SPUtils
 * and routes to the main page or the phone-binding page.
 */
package com.cyverel.module_login.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.aldabex.mobile.fortersdk.AldabexSDK
import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.utils.SpannableUtils
import com.cyverel.baselibrary.widgets.ClearableEditText
import com.cyverel.baselibrary.widgets.TCaptcha
import com.cyverel.baselibrary.widgets.WxShareAndLoginUtils
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.RegisterBean
import com.cyverel.module_login.data.bean.WeiXinBean
import com.cyverel.module_login.presenter.RegisterPresenter
import com.cyverel.module_login.view.RegisterView
import com.briberix.baselibrary.widgets.CustomTextView
import com.tencent.connect.UnionInfo
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), RegisterView {

    /**
     * Bound to views in init(); because they are lateinit, reading them before init() runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: TextView
    lateinit var option: TextView
    lateinit var back: RelativeLayout
    lateinit var tv: TextView
    /**
     * Any failure to fetch the code only shows a generic network toast, so the resend countdown
     * never starts and the button stays enabled.
     */
    override fun getRegisterVerificationCodeError(errorMsg: String) {
        Toast.makeText(this,"网络连接失败，请重试",Toast.LENGTH_SHORT).show()
    }

    /**
     * Holds the resend timer so onDestroy can cancel it; it stays null until a code request
     * succeeds.
     */
    var countDown: CountDownTimer? = null
    /**
     * On code 1 the timer runs for 60000 ms and ticks every 1000 ms, disabling the button and
     * showing the remaining whole seconds. For example, at l = 59000 the label shows 59s. onFinish
     * re-enables the button and restores the blue colour. Any other code only shows the server's
     * msg.
     */
    override fun getRegisterVerificationCodeSuccess(bean: LoginBean) {

        if (bean.code == 1) {
            Toast.makeText(this,"获取验证码成功",Toast.LENGTH_SHORT).show()
            countDown = object : CountDownTimer(60000, 1000) {
                override fun onTick(l: Long) {
                    findViewById<CustomTextView>(R.id.register_get_code).setEnabled(false)
                    findViewById<CustomTextView>(R.id.register_get_code).setText("已发送(" + (l / 1000).toString() + "s)")
                    findViewById<CustomTextView>(R.id.register_get_code).setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                }
                override fun onFinish() {
                    findViewById<CustomTextView>(R.id.register_get_code).setEnabled(true)

                    findViewById<CustomTextView>(R.id.register_get_code).setText("重新获取")
                    findViewById<CustomTextView>(R.id.register_get_code).setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }
            }

            countDown!!.start()
        } else {
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish callback looks up views after the
        // activity is gone.
        countDown?.cancel()
        super.onDestroy()
    }

    /**
     * Latest TCaptcha result, parsed from the json string in onSuccess; only its "ticket" and
     * "randstr" keys are read.
     */
    var jsonObject: JSONObject? = null
    /**
     * Help link passed to QiYuUtil.qiYu when the option text is tapped; built once in getData.
     */
    var url  : String = ""
    /**
     * Captcha page path, appended to BaseConstant.BASEWEBURL. It is empty until
     * checkUserRobotSuccess or a 10000 register reply fills it. While it is empty, register skips
     * the captcha unless aldabexStatus is "yes".
     */
    private var verifyUrl : String = ""

    override fun bindLayout(): Int {

        return R.layout.activity_register
    }

    /**
     * init() must run first, because it creates the presenter and binds the views that getData and
     * the listeners below use. The two final requests answer in getOpenRegCodeSuccess and
     * checkUserRobotSuccess, which set typeStr and verifyUrl before the user registers.
     */
    override fun initView() {
        init()
        getData()
        // Back finishes only this activity, through AppManager.
        back.setOnClickListener(View.OnClickListener { AppManager.getInstance().finishActivity(this) })
        option.setOnClickListener {
            QiYuUtil.qiYu(uname,uid,url)
        }
        SpannableUtils.setSpannable(tv, this)
        mPresenter!!.getOpenRegCode()
        mPresenter!!.checkUserQCloud()
    }

    public override fun initData() {

    }

    /**
     * Creates the presenter by hand and sets its mView so replies reach this activity. It then
     * binds the header views, limits the password to 20 characters and applies the BtnUtils input
     * and focus helpers.
     */
    fun init() {
        mPresenter = RegisterPresenter()
        mPresenter!!.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        tv = findViewById(R.id.register_agreement_text)
        option.visibility = View.VISIBLE
        title.setText("注册DemoApp会员")
        option.setText("遇到问题?")
        BtnUtils.setEditTextInputSpace(findViewById<View>(R.id.register_account_et) as EditText)
        BtnUtils.setEditTextInputSpace(findViewById<View>(R.id.register_password_et) as EditText)
        // Setting filters replaces any InputFilter already on the field, leaving only the
        // 20-character limit.
        findViewById<ClearableEditText>(R.id.register_password_et).filters =
            arrayOf(
                InputFilter.LengthFilter(
                    20
                )
            )
        BtnUtils.setFocusStype(findViewById<ClearableEditText>(R.id.register_account_et))//多文本框焦点效果
        BtnUtils.setFocusStype(findViewById<ClearableEditText>(R.id.register_password_et)) //多文本框焦点效果
        BtnUtils.setFocusStype(
            findViewById<ClearableEditText>(R.id.register_code_et),
            findViewById<RelativeLayout>(R.id.register_code_rel)
        )
    //多文本框焦点效果
    }



    /**
     * The checkOtherLogin reply arrives at checkOtherSuccess. url concatenates uname, uid and
     * version as they hold at this call, so later changes to them do not reach the help link.
     */
    fun getData(){
        mPresenter!!.checkOtherLogin()
       url= BaseConstant.baseUrl +
               "qiyu_info.php?act=info&from=注册页&uname=" +
               uname + "&uid=" +
               uid + "&order_sn=&version=" +
               version
    }

    /**
     * Branches on the id of the clicked view: code request, register, back, and the three
     * third-party buttons.
     */
    fun registerClick(view: View) {
        when (view.id) {
            // An empty account field stops with a toast. Otherwise the captcha is shown first, and
            // only its onSuccess sends the code request with type "2" plus the captcha ticket and
            // randstr. Cancel and load errors do nothing.
            R.id.register_get_code -> {
                val accountEt = findViewById<ClearableEditText>(R.id.register_account_et)
                val email = accountEt.text
                // text is nullable on the field, so the !! throws if it is null rather than
                // treating it as empty.
                if (email!!.length < 1) {
                    Toast.makeText(this,"请输入邮箱",Toast.LENGTH_SHORT).show()

                    return
                }
                //验证码
                TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                    override fun onCancel() {

                    }

                    override fun onSuccess(json: String?) {
                        // JSONObject.getString throws JSONException if the captcha result lacks
                        // "ticket" or "randstr".
                        jsonObject= JSONObject(json.toString())
                        mPresenter!!.getRegisterVerificationCode(
                            findViewById<ClearableEditText>(R.id.register_account_et).text.toString(),
                            "2",
                            jsonObject!!.getString("ticket"),
                            jsonObject!!.getString("randstr")
                        )
                    }

                    override fun onLoadErr() {

                    }
                }, BaseConstant.BASEWEBURL
                        + verifyUrl)
            }

            // The account must pass BtnUtils.isEmail. The button is switched to its disabled
            // progress state before any branch runs, and every cancel or error path below switches
            // it back.
            R.id.register_tv -> {
                if (BtnUtils.isEmail(findViewById<ClearableEditText>(R.id.register_account_et).text.toString())) {
                    Keybords.closeKeybord(this)

                    BtnUtils.setProgressBar(
                        findViewById<ProgressBar>(R.id.register_progress),
                        findViewById<CustomTextView>(R.id.register_tv),
                        "注册中",
                        View.VISIBLE,
                        false
                    )
                    // Picks how to register. The captcha runs when verifyUrl is non-empty and
                    // typeStr is "0", or when aldabexStatus is "yes". Otherwise the request is
                    // sent directly with empty ticket and randstr. Example: typeStr "1" and
                    // aldabexStatus "" send directly even if verifyUrl is set.
                    if(verifyUrl?.length!!>0&&typeStr=="0"){
                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            // Cancelling or failing to load the captcha restores the enabled idle
                            // button and hides the progress bar; no request is sent.
                            override fun onCancel() {
                                BtnUtils.setProgressBar(
                                    findViewById<ProgressBar>(R.id.register_progress),
                                    findViewById<CustomTextView>(R.id.register_tv),
                                    "立即注册",
                                    View.GONE,
                                    true
                                )
                            }

                            // Re-applies the progress state, then registers with account,
                            // password, three empty strings, typeStr, the code field, the captcha
                            // ticket and randstr, and aldabexStatus.
                            override fun onSuccess(json: String?) {
                                jsonObject= JSONObject(json.toString())
                                BtnUtils.setProgressBar(
                                    findViewById<ProgressBar>(R.id.register_progress),
                                    findViewById<CustomTextView>(R.id.register_tv),
                                    "注册中",
                                    View.VISIBLE,
                                    false
                                )
                                mPresenter!!.getRegister(
                                    findViewById<ClearableEditText>(R.id.register_account_et)
                                        .text.toString(),
                                    findViewById<ClearableEditText>(R.id.register_password_et)
                                        .text.toString(),
                                    "",
                                    "",
                                    "",
                                    typeStr,
                                    findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                                    jsonObject!!.getString("ticket"),
                                    jsonObject!!.getString("randstr")
                                    , aldabexStatus
                                )
                            }

                            override fun onLoadErr() {
                                BtnUtils.setProgressBar(
                                    findViewById<ProgressBar>(R.id.register_progress),
                                    findViewById<CustomTextView>(R.id.register_tv),
                                    "立即注册",
                                    View.GONE,
                                    true
                                )
                            }
                        }, BaseConstant.BASEWEBURL
                                + verifyUrl)
                    }else if(aldabexStatus=="yes"){
                        // Same captcha-then-register flow as above, reached when aldabexStatus is
                        // "yes" even though verifyUrl is empty or typeStr is not "0".
                        TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                            override fun onCancel() {
                                BtnUtils.setProgressBar(
                                    findViewById<ProgressBar>(R.id.register_progress),
                                    findViewById<CustomTextView>(R.id.register_tv),
                                    "立即注册",
                                    View.GONE,
                                    true
                                )
                            }

                            override fun onSuccess(json: String?) {
                                jsonObject= JSONObject(json.toString())
                                BtnUtils.setProgressBar(
                                    findViewById<ProgressBar>(R.id.register_progress),
                                    findViewById<CustomTextView>(R.id.register_tv),
                                    "注册中",
                                    View.VISIBLE,
                                    false
                                )
                                mPresenter!!.getRegister(
                                    findViewById<ClearableEditText>(R.id.register_account_et)
                                        .text.toString(),
                                    findViewById<ClearableEditText>(R.id.register_password_et)
                                        .text.toString(),
                                    "",
                                    "",
                                    "",
                                    typeStr,
                                    findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                                    jsonObject!!.getString("ticket"),
                                    jsonObject!!.getString("randstr")
                                    , aldabexStatus
                                )
                            }

                            override fun onLoadErr() {
                                BtnUtils.setProgressBar(
                                    findViewById<ProgressBar>(R.id.register_progress),
                                    findViewById<CustomTextView>(R.id.register_tv),
                                    "立即注册",
                                    View.GONE,
                                    true
                                )
                            }
                        }, BaseConstant.BASEWEBURL
                                + verifyUrl)
                    } else {
                        // Direct registration; empty strings fill the ticket and randstr
                        // positions.
                        mPresenter!!.getRegister(
                            findViewById<ClearableEditText>(R.id.register_account_et).text.toString(),
                            findViewById<ClearableEditText>(R.id.register_password_et).text.toString(),
                            "",
                            "",
                            "",
                            typeStr,
                            findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                            "",
                            ""
                            ,aldabexStatus
                        )
                    }
                } else {
                    // This branch leaves the button state unchanged, because the progress state is
                    // only set after the email passes.
                    Toast.makeText(this,"请输入正确邮箱",Toast.LENGTH_SHORT).show()

                }
            }

            R.id.register_have_account2 ->
                //返回按钮
                finish()

            //谷歌登陆
            R.id.tripartite_part_1 -> {
                // When isHuaWei() returns true, Google sign-in is refused with a toast before any
                // Google API call.
                if (isHuaWei()) {
                    Toast.makeText(this,"华为手机不支持google登录",Toast.LENGTH_SHORT).show()
                    return
                }
                // A cached Google account skips the sign-in UI and goes straight to
                // tripartiteLoginRequest with type "4", its email and an empty fourth argument.
                val account = GoogleSignIn.getLastSignedInAccount(this)
              if(account!=null){
                  mPresenter?.tripartiteLoginRequest(account.id.toString(), "4", account.email,"")
                  return
              }
                val gso =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestId()
                        .requestProfile()
                        .requestEmail()
                        .build()

                val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
                val signInIntent = mGoogleSignInClient.signInIntent
                // Request code 5000 is matched in onActivityResult to read the signed-in account.
                startActivityForResult(signInIntent, 5000)
            }
            // With isOpen true, checkQQ starts the Tencent login only if the QQ package is
            // installed.
            R.id.tripartite_part_2 -> checkQQ(this, true)

            //微信登陆
            R.id.tripartite_part_3 ->
                WxShareAndLoginUtils.WxLogin(this)


        }
    }

    /**
     * Set from forterregister on a 10000 reply and passed on every getRegister call; the value
     * "yes" forces the captcha branch on later taps.
     */
    private var aldabexStatus:String=""
    /**
     * Code 1 stores token, uname (under two keys), uid and pskey, marks isLogin and logs the
     * completed-registration app event. Code 10000 starts a captcha challenge. Any other code
     * restores the button and shows msg.
     */
    override fun registerSuccess(registerBean: RegisterBean) {
        Log.e("registerSuccess", registerBean.msg)
        if (registerBean.code == 1) {
            Toast.makeText(this, registerBean.msg, Toast.LENGTH_SHORT).show()
            SPUtils.put(this, "token", registerBean.data!!.token!!)
            SPUtils.put(this, "username", registerBean.data!!.uname!!)
            SPUtils.put(this, "uname", registerBean.data!!.uname!!)
            SPUtils.put(this, "uid", registerBean.data!!.uid!!)
            SPUtils.put(this, "pskey", registerBean.data!!.pskey!!)
            SPUtils.put(this, "isLogin", true)
            Log.e("getData", "${registerBean.data!!.regBonus}")
            Log.e("getData", "${registerBean.data!!.regBonusImg}")
            AppEventsLogger.newLogger(this)
                .logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)
            // The bonus flag and image are stored only when regBonus is "1"; otherwise earlier
            // stored values are left as they are.
            if (registerBean.data!!.regBonus=="1"){
                SPUtils.put(this, "regBonus", registerBean.data!!.regBonus!!)
                SPUtils.put(this, "image", registerBean.data!!.regBonusImg!!)
            }
            // Phone binding navigates without finishing other activities; the main route instead
            // clears the whole stack through finishAllActivity.
            if(registerBean.data!!.bindPhone=="1"){
                ARouter.getInstance().build("/Phone/phone").withString("binging","binging").withString("sign","").navigation()
            }else{
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.getInstance()
                    .finishAllActivity()
            }

        } else if (registerBean.code == 10000) {
            // Stores the challenge values first, so a later tap on register also takes a captcha
            // branch. It then shows the captcha at once and resubmits with its ticket.
            aldabexStatus = registerBean.data!!.forterregister!!

            verifyUrl = registerBean.data!!.qcloudUrl!!
            TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                override fun onCancel() {
                    BtnUtils.setProgressBar(
                        findViewById<ProgressBar>(R.id.register_progress),
                        findViewById<CustomTextView>(R.id.register_tv),
                        "立即注册",
                        View.GONE,
                        true
                    )
                }

                override fun onSuccess(json: String?) {
                    jsonObject= JSONObject(json.toString())
                    BtnUtils.setProgressBar(
                        findViewById<ProgressBar>(R.id.register_progress),
                        findViewById<CustomTextView>(R.id.register_tv),
                        "注册中",
                        View.VISIBLE,
                        false
                    )
                    mPresenter!!.getRegister(
                        findViewById<ClearableEditText>(R.id.register_account_et).text.toString(),
                        findViewById<ClearableEditText>(R.id.register_password_et).text.toString(),
                        "",
                        "",
                        "",
                        typeStr,
                        findViewById<ClearableEditText>(R.id.register_code_et).text.toString(),
                        jsonObject!!.getString("ticket"),
                        jsonObject!!.getString("randstr")
                        ,aldabexStatus
                    )
                }

                override fun onLoadErr() {
                    BtnUtils.setProgressBar(
                        findViewById<ProgressBar>(R.id.register_progress),
                        findViewById<CustomTextView>(R.id.register_tv),
                        "立即注册",
                        View.GONE,
                        true
                    )
                }
            }, BaseConstant.BASEWEBURL
                    + verifyUrl)
        } else {
            // Any other code re-enables the button so the user can retry.
            BtnUtils.setProgressBar(
                findViewById<ProgressBar>(R.id.register_progress),
                findViewById<CustomTextView>(R.id.register_tv),
                "立即注册",
                View.GONE,
                true
            )
            Toast.makeText(this, registerBean.msg, Toast.LENGTH_SHORT).show()

        }

    }

    /**
     * Restores the button, then reports the failure through error() as JSON. LinkedHashMap keeps
     * insertion order, so the keys serialize as username, password, bindType, unionid, openid.
     * Only username carries a value; the password is sent empty.
     */
    override fun registerError(errorMsg: String) {
        BtnUtils.setProgressBar(
            findViewById<ProgressBar>(R.id.register_progress),
            findViewById<CustomTextView>(R.id.register_tv),
            "立即注册",
            View.GONE,
            true
        )
        Log.e("registerError: ", errorMsg)
        error_map = LinkedHashMap()
        error_map!!["username"] = findViewById<ClearableEditText>(R.id.register_account_et).text.toString()
        error_map!!["password"] = ""
        error_map!!["bindType"] = ""
        error_map!!["unionid"] = ""
        error_map!!["openid"] = ""
        error(BaseConstant.Register, Gson().toJson(error_map), errorMsg)
        Toast.makeText(this,"注册失败，请重试",Toast.LENGTH_SHORT).show()

    }
    /**
     * "0" until getOpenRegCodeSuccess overwrites it. It is passed as the type argument to
     * getRegister and gates the verifyUrl captcha branch.
     */
    var typeStr : String= "0"
    /**
     * For "1" the code row is shown and the register button's enabling checks three fields. For
     * any other value the row is hidden and only account and password are checked.
     */
    override fun getOpenRegCodeSuccess(registerBean: RegisterBean) {
        typeStr=registerBean.data!!.openCodeReg!!
        if (typeStr=="1"){
            findViewById<RelativeLayout>(R.id.register_code_rel).visibility = View.VISIBLE
            BtnUtils.btn_check_three_part(
                findViewById<View>(R.id.register_account_et) as EditText,
                findViewById<View>(R.id.register_password_et) as EditText,
                findViewById<View>(R.id.register_code_et) as EditText,
                findViewById<CustomTextView>(R.id.register_tv)
            )
        }else{
            findViewById<RelativeLayout>(R.id.register_code_rel).visibility = View.GONE
            BtnUtils.btn_check(
                findViewById<View>(R.id.register_account_et) as EditText,
                findViewById<View>(R.id.register_password_et) as EditText,
                findViewById<CustomTextView>(R.id.register_tv)
            )
        }

    }

    /**
     * On failure typeStr stays "0" and the code row keeps its layout visibility.
     */
    override fun getOpenRegCodeError(errorMsg: String) {

    }
    /**
     * 检查QQ包是否存在
     *
     * @param context
     * @param isOpen  是否启动登录
     * @return
     */
    fun checkQQ(context: Context, isOpen: Boolean): Boolean {
        // An empty package name returns false at once. getApplicationInfo throws
        // NameNotFoundException when QQ is not installed, which returns false. With isOpen true, a
        // Tencent instance is created and login is started with scope "all". The result reaches
        // loginListener through onActivityResult.
        if (TextUtils.isEmpty(QQ)) return false
        try {
            context.packageManager.getApplicationInfo(QQ, 0)
            if (isOpen) {
                mTencent = Tencent.createInstance(APP_ID, applicationContext)
                /**通过这句代码，SDK实现了QQ的登录，这个方法有三个参数，第一个参数是上下文Context，
                 * 第二个参数SCOPE 是一个String类型的字符串，表示一些权限
                 * 官方文档中的说明：应用需要获得哪些API的权限，由“，”分隔。例如：SCOPE = “get_user_info,add_t”；所有权限用“all”
                 * 第三个参数，是一个事件监听器，IUiListener接口的实例，这里用的是该接口的实现类 */
                mTencent!!.login(this, "all", loginListener)
            }
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }


    /**
     * 判断微信是否可用
     *
     * @param context
     * @return
     */
    fun isWeixinAvilible(context: Context): Boolean {
        // Scans every installed package for the WeChat package name and returns true on the first
        // match. It returns false when the list is null or nothing matches, and logs either way.
        val pm = context.packageManager
        //获取系统已安装的所有packagename
        val packageInfos = pm.getInstalledPackages(0)
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val pn = packageInfos[i].packageName
                if (pn == "com.tencent.mm") {
                    Log.e("isWeixinAvilible", "isWeixinAvilible: 有微信")
                    return true
                }
            }
        }
        Log.e("isWeixinAvilible", "isWeixinAvilible: 无微信")
        return false

    }


    // 谷歌登陆
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        //qq
        if (requestCode == 11101) {
            // Both request codes are handed to Tencent.onActivityResultData with the same
            // loginListener, which receives the QQ login result.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
        if (requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
        // Only request 5000 with a result other than RESULT_CANCELED is parsed as a Google
        // sign-in.
        if (requestCode == 5000 && resultCode != RESULT_CANCELED) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        } else if (resultCode == 5000) {
            Toast.makeText(this,"连接失败，请重试",Toast.LENGTH_SHORT).show()
        }
        // super runs after the local handling, so base-class result handling still sees every
        // request.
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * getResult throws ApiException on a failed sign-in, which is only logged with its status
     * code. Success sends the account id, type "4" and email to tripartiteLoginRequest. Unlike the
     * cached-account path, no fourth argument is passed.
     */
    fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {

            val account = completedTask.getResult(ApiException::class.java)
            println(account.id)
            println(account.email)

            mPresenter?.tripartiteLoginRequest(account.id.toString(), "4", account.email)

        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.statusCode)
        }

    }
    /**
     * App id given to Tencent.createInstance in checkQQ.
     */
    private val APP_ID = "YOUR_QQ_APP_ID"

    /**
     * Package name checked by checkQQ to decide whether QQ is installed.
     */
    private val QQ = "com.tencent.mobileqq"
    var phone = ""
    var qq = ""
    var registrationID = ""

    /**
     * Null until checkQQ starts a login. initOpenidAndToken and getUnionId read it after login
     * completes.
     */
    var mTencent: Tencent? = null
    /**
     * Shared by the login call and the onActivityResult forwarding. On success it stores openid,
     * loads the access token into mTencent, then requests the unionid, so the session must be set
     * before getUnionId checks it.
     */
    internal var loginListener:IUiListener = object : BaseUiListener() {
        override fun doComplete(values: JSONObject) {
            openid = values.getString("openid")
            initOpenidAndToken(values)
            getUnionId()
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())

        }
    }
    /**
     * openid and unionid persist across flows; tripartiteSuccess passes the current unionid to
     * AttestationAccountActivity on code 1001, whichever sign-in produced the reply.
     */
    var openid = ""
    var unionid = ""

    /**
     * Needs a valid Tencent session, otherwise it only shows a toast. The UnionInfo reply is cast
     * to JSONObject and its "unionid" is sent to tripartiteLoginRequest with type "2". A missing
     * key throws inside the try and is shown as a toast.
     */
    private fun getUnionId() {

        //判断QQ会话是否有效
        if (mTencent != null && mTencent!!.isSessionValid) {
            val unionInfo = UnionInfo(
                this,
                mTencent!!.qqToken
            )
            //调用unionInfo的getUnionID完成unionId的获取请求
            //参数IUiListener是一个自定的监听器，如果unionid获取成功，QQ会将信息返回至自定义的监听器中
            unionInfo.getUnionId(object : IUiListener {
                override fun onComplete(arg0: Any?) {
                    if (arg0 != null) {
                        val response = arg0 as JSONObject
                        //得到unionId
                        try {
                            unionid = response.getString("unionid")
                            Log.e("onComplete", unionid)
                            mPresenter?.tripartiteLoginRequest(unionid, "2")
                        } catch (e: Exception) {

                            Toast.makeText(this@RegisterActivity, e.toString(), Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        Toast.makeText(this@RegisterActivity, "no unionid", Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onError(uiError: UiError) {
                    Toast.makeText(this@RegisterActivity, uiError.errorMessage, Toast.LENGTH_SHORT).show()
                }

                override fun onCancel() {
                    Toast.makeText(this@RegisterActivity, "onCancel", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(this, "please login frist!", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * onComplete完成 onError错误 onCancel取消
     */
    private abstract inner class BaseUiListener : IUiListener {

        /**
         * The login response is cast to JSONObject, so any other response type throws
         * ClassCastException here before doComplete runs.
         */
        override fun onComplete(o: Any) {
            doComplete(o as JSONObject)
        }
        /**
         * The base error and cancel handlers only log; the login listener overrides neither, so
         * the user sees no message.
         */
        override fun onError(uiError: UiError) {
            Log.e("onError", uiError.errorMessage)
        }
        override fun onCancel() {
            Log.e("onCancel", "取消登录")
        }
        /**
         * Subclasses receive the login response already cast to JSONObject.
         */
        protected abstract fun doComplete(values: JSONObject)
    }


    /**
     * 用于初始化并设置好access token值和openid
     */
    fun initOpenidAndToken(jsonObject: JSONObject) {
        // getString throws if the access token, expiry or open id is missing, and the empty catch
        // then leaves mTencent unchanged. The values are applied only when all three are
        // non-empty.
        try {
            val token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN)
            val expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN)
            val openId = jsonObject.getString(Constants.PARAM_OPEN_ID)
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(openId)
            ) {
                mTencent!!.setAccessToken(token, expires)
                mTencent!!.openId = openId
            }
        } catch (e: Exception) {
        }

    }


    /**
     * 申请微信登录
     */
var weixin_code:String=""
    /**
     * Runs on the main thread for each EventBean posted on the bus. The bonus field carries the
     * WeChat code, which is kept for WeixinError's report and sent to getWeixinLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCode(eventBean: EventBean) {
        Log.e("getCode",eventBean.bonus)
        weixin_code= eventBean.bonus!!
        mPresenter?.getWeixinLogin(weixin_code)
    }

    /**
     * For code 1, the QQ and WeChat buttons show only when the server flag is 1 and the app is
     * installed; checkQQ is called with isOpen false, so no login starts. Any other code shows msg
     * and leaves the buttons as they were.
     */
    override fun checkOtherSuccess(checkOtherLoginBean: CheckOtherLoginBean) {

        if (checkOtherLoginBean.code == 1) {
            if (checkOtherLoginBean.data!!.google == 1) {
                findViewById<ImageView>(R.id.tripartite_part_1).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.tripartite_part_1).visibility = View.GONE
            }
            if (checkOtherLoginBean.data!!.qq == 1) {
                if (checkQQ(this, false)) {
                    findViewById<ImageView>(R.id.tripartite_part_2).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.tripartite_part_2).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.tripartite_part_2).visibility = View.GONE
            }
            if (checkOtherLoginBean.data!!.wechat == 1) {
                if (isWeixinAvilible(this)) {
                    findViewById<ImageView>(R.id.tripartite_part_3).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.tripartite_part_3).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.tripartite_part_3).visibility = View.GONE
            }
        } else {
            Toast.makeText(this,checkOtherLoginBean.msg,Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Reports the failure through error() with an empty JSON object, because no request fields are
     * recorded for this call.
     */
    override fun checkOtherError(error: String) {
        Log.e("checkOtherError", error)
        error_map = LinkedHashMap()
        error(BaseConstant.chekcOtherLogin, Gson().toJson(error_map), error)
        Toast.makeText(this,"连接超时，请重试",Toast.LENGTH_SHORT).show()

    }

    /**
     * Code 1 stores the session, sets the AldabexSDK merchant account UID, then routes like
     * registerSuccess. Code 1001 opens AttestationAccountActivity with unionid, openid, bindType,
     * sendtype and the email given by the caller. Any other code shows msg and stores an empty
     * token.
     */
    override fun tripartiteSuccess(bean: LoginBean, bindType: String,useremail:String?) {
        if (bean.code == 1) {
            Toast.makeText(this,"登录成功",Toast.LENGTH_SHORT).show()
            SPUtils.put(this, "token", bean.data!!.token!!)
            SPUtils.put(this, "username", bean.data!!.uname!!)
            SPUtils.put(this, "uname", bean.data!!.uname!!)
            SPUtils.put(this, "uid", bean.data!!.uid!!)
            SPUtils.put(this, "pskey", bean.data!!.pskey!!)
            SPUtils.put(this, "isLogin", true)
            AldabexSDK.getInstance().setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID,bean.data!!.uid);

            if(bean.data!!.bindPhone=="1"){
                ARouter.getInstance().build("/Phone/phone").withString("binging","binging").withString("sign","").navigation()
            }else{
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.getInstance()
                    .finishAllActivity()
            }

        } else if (bean.code == 1001) {
            startActivity<AttestationAccountActivity>(
                Pair("unionid", unionid),
                Pair("openid", bean.data!!.openid),
                Pair("bindType", bindType),
                Pair("sendType", bean.data!!.sendtype),
                Pair("useremail", useremail))
        } else {

            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            SPUtils.put(this, "token", "")
        }
    }

    /**
     * Failures of third-party login requests are ignored, so the user sees no message.
     */
    override fun tripartiteError(error: String) {

    }

    /**
     * Only code 1 updates verifyUrl; otherwise the path stays empty and registration skips the
     * verifyUrl captcha branch.
     */
    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
           verifyUrl=bean.data!!.qcloudUrl!!
        }
    }

    override fun checkUserRobotError(error: String) {

    }

    /**
     * Code 1 saves the session and always routes to the main page, with no phone-binding check.
     * Any other code opens AttestationAccountActivity with bindType "1" and sendType "1", and
     * reads data!! there, so a reply without data throws.
     */
    override fun WeixinSuccess(weixinBean: WeiXinBean) {
        if (weixinBean.code == 1) {
            Toast.makeText(this,weixinBean.msg,Toast.LENGTH_SHORT).show()

            SPUtils.put(this, "token", weixinBean.data!!.token!!)
            SPUtils.put(this, "username", weixinBean.data!!.uname!!)
            SPUtils.put(this, "uname", weixinBean.data!!.uname!!)

            SPUtils.put(this, "uid", weixinBean.data!!.uid!!)
            SPUtils.put(this, "pskey", weixinBean.data!!.pskey!!)
            SPUtils.put(this, "isLogin", true)
            ARouter.getInstance().build("/Main/main")
                .navigation()
            AppManager.getInstance().finishAllActivity()
        } else {
            startActivity<AttestationAccountActivity>(
                Pair("unionid", weixinBean.data!!.unionid),
                Pair("bindType", "1"),
                Pair("openid", weixinBean.data!!.openid),
                Pair("sendType", "1"))
            Toast.makeText(this,weixinBean.msg,Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * The report records the WeChat code that was sent, which getCode stored in weixin_code.
     */
    override fun WeixinError(error: String) {
        Log.e("WeixinError", error)
        error_map = LinkedHashMap()
        error_map!!["code"] = weixin_code
        error(BaseConstant.WeixinLogin, Gson().toJson(error_map), error)
        Toast.makeText(this,"微信登录失败，请重试",Toast.LENGTH_SHORT).show()

    }
}
