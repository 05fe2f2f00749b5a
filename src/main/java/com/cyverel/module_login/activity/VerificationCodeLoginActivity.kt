/*
 * Runs a login screen where the user signs in with an account name and a one-time code, or through
 * Google, QQ or WeChat. initView wires the views, registers on EventBus and asks the presenter for
 * a captcha URL and for which third-party logins to offer. loginClick sends each button to a
 * presenter call, and the presenter answers through the VerificationCodeLoginView callbacks
 * further down. Successful account, Google and QQ logins store the session through SPUtils and
 * then open either phone binding or the main screen; WeChat success always opens the main screen.
 * The callbacks share verifyUrl, the QQ openid and unionid, the WeChat code and the usertime
 * throttle, and onDestroy undoes the EventBus registration and stops the countdown.
 */
package com.cyverel.module_login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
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
import com.cyverel.module_login.data.bean.WeiXinBean
import com.cyverel.module_login.presenter.VerificationCodeLoginPresenter
import com.cyverel.module_login.view.VerificationCodeLoginView
import com.tencent.connect.UnionInfo
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONObject

class VerificationCodeLoginActivity : BaseMvpActivity<VerificationCodeLoginPresenter>(), VerificationCodeLoginView {

    lateinit var backBtn: RelativeLayout
    lateinit var title: TextView
    lateinit var include_option: TextView
    lateinit var tv: TextView
    /**
     * Holds the resend countdown so onDestroy can cancel it; a new timer is assigned after each
     * successful code request.
     */
    var countDown: CountDownTimer? = null
    /**
     * Stays empty until checkUserRobotSuccess fills it. While it is empty, code requests skip the
     * captcha and send empty ticket and randstr values.
     */
    private var verifyUrl = ""
    /**
     * Built in getData and passed to QiYuUtil.qiYu when the "problem?" option is tapped.
     */
    var url: String = ""
    //qq账号
    var qq: String = ""
    /**
     * Set by loginListener from the QQ login response, before the unionid lookup runs.
     */
    var openid: String = ""
    /**
     * Filled by getUnionId and later passed to AttestationAccountActivity when the server answers
     * 1001. For a Google login it keeps whatever value was stored last, which may be empty.
     */
    var unionid: String = ""
    /**
     * Kept from the EventBus event so WeixinError can include it in its error report.
     */
    var weixin_code: String = ""
    override fun bindLayout(): Int {
        return R.layout.activity_verification_code_login
    }

    override fun initData() {

    }

    /**
     * init must run first: it creates mPresenter and assigns the lateinit views that getData and
     * the listeners below use. Otherwise those accesses would throw
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        init()
        getData()
        backBtn.setOnClickListener { finish() }
        include_option.setOnClickListener {
            QiYuUtil.qiYu(uname, uid, url)
        }
        SpannableUtils.setSpannable(tv, this)
    }

    fun init() {
        // The presenter is created and given this view before any request, so every callback below
        // has a target.
        mPresenter = VerificationCodeLoginPresenter()
        mPresenter.mView = this
        // Pairs with the unregister in onDestroy; while registered, getCode receives EventBean
        // posts carrying the WeChat code.
        EventBus.getDefault().register(this)
        backBtn = findViewById<RelativeLayout>(R.id.include_back_rl)
        title = findViewById<TextView>(R.id.include_title)
        include_option = findViewById(R.id.include_option)
        tv = findViewById(R.id.login_agreement_text)
        title.text = "验证码登录"
        include_option.text = "遇到问题?"
        //去掉输入控件首位的空格
        var login_account_et = findViewById<ClearableEditText>(R.id.login_account_et)
        BtnUtils.setEditTextInputSpace(login_account_et)
        var login_code_et = findViewById<ClearableEditText>(R.id.login_code_et)
        BtnUtils.setEditTextInputSpace(login_code_et)
        //监听多个edittext
        BtnUtils.btn_check(findViewById(R.id.login_account_et), findViewById(R.id.login_code_et), findViewById(R.id.login_tv))
        //控件获取和失去焦点的样式
        BtnUtils.setFocusStype(findViewById(R.id.login_account_et))
        BtnUtils.setFocusStype(findViewById(R.id.login_code_et), findViewById(R.id.login_code_rel))
        // The answer arrives in checkUserRobotSuccess. Until then, a code request goes out without
        // the captcha.
        mPresenter.checkUserQCloud()
    }

    fun getData() {
        // Clears any stored token as soon as the screen opens, so an old session does not survive.
        // Only a successful login writes a new one.
        SPUtils.put(this, "token", "")
        // The answer decides which third-party login icons are visible, in checkOtherSuccess.
        mPresenter.checkOtherLogin()

        // Pre-fills the account field from the inherited username when it is not empty.
        if (username != "") {
            findViewById<ClearableEditText>(R.id.login_account_et).setText(username)
        }

        // Puts uname, uid and version directly into the query string. For example, with uname a
        // and uid 7 the URL contains &uname=a&uid=7&order_sn=&version= followed by the version.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info" + "&from=验证码登录&uname=" + uname + "&uid=" + uid + "&order_sn=&version=" + version
    }

    /**
     * Chooses an action by the id of the tapped view; ids not listed here do nothing.
     */
    fun loginClick(view: View) {
        when (view.id) {
            R.id.login_forget_password -> startActivity<FindPasswordActivity>()
            R.id.login_code_get_code_tev -> {
                //获取验证码
                if (findViewById<ClearableEditText>(R.id.login_account_et).text!!.length < 1) {
                    toast("邮箱不能为空")
                    return
                }
                // When a captcha URL is known, the code request is sent only after the captcha
                // succeeds. Cancel and load errors do nothing, so the user just stays on the
                // screen.
                if (verifyUrl.length > 0) {
                    //开启腾讯验证
                    TCaptcha.showCaptchaWithUrl(this, object : TCaptcha.OnBack {
                        override fun onSuccess(json: String?) {
                            // Reads ticket and randstr from the captcha result and sends them with
                            // the account and type "1". getString throws JSONException if either
                            // key is missing.
                            var json = JSONObject(json)
                            mPresenter.getVerificationCode(findViewById<ClearableEditText>(R.id.login_account_et).text.toString(), "1", json.getString("ticket"), json.getString("randstr"))
                        }

                        override fun onCancel() {

                        }

                        override fun onLoadErr() {

                        }

                    }, BaseConstant.BASEWEBURL+verifyUrl)
                } else {
                    // No captcha is configured, so the request carries empty ticket and randstr
                    // values.
                    mPresenter.getVerificationCode(findViewById<ClearableEditText>(R.id.login_account_et).text.toString(), "1", "", "")
                }

            }
            R.id.login_tv -> {
                //登录
                //隐藏键盘
                Keybords.closeKeybord(this)
                // Shows the progress bar with "logging in" text and passes 0 and false. 0 matches
                // View.VISIBLE, and loginSuccess and loginError reverse this with 8 (View.GONE)
                // and true.
                BtnUtils.setProgressBar(findViewById(R.id.login_progress), findViewById(R.id.login_tv), "登录中", 0, false)
                // The arguments are, in order: the account, four empty strings, type "1", and the
                // typed code.
                mPresenter.login(findViewById<ClearableEditText>(R.id.login_account_et).text.toString(), "", "", "", "","1", findViewById<ClearableEditText>(R.id.login_code_et).text.toString())
            }
            R.id.login_code_register_tv -> startActivity<RegisterActivity>()
            R.id.login_accout_password -> finish()
            R.id.tripartite_part_1->{
                // When isHuaWei() is true, Google sign-in is refused with a toast and nothing else
                // happens.
                if (isHuaWei()) {
                    Toast.makeText(this, "华为手机不支持google登录", Toast.LENGTH_SHORT).show()
                    return
                }
                // A cached Google account is sent straight to the server with type "4", so the
                // sign-in UI is skipped.
                val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this)
                if (lastSignedInAccount != null) {
                    mPresenter.tripartiteLoginRequest(lastSignedInAccount.id.toString(),"4",lastSignedInAccount.email,"")
                } else {
                    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestId()
                            .requestProfile()
                            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build()
                    val client = GoogleSignIn.getClient(this, gso)

                    val signInIntent = client.getSignInIntent()
                    // Request code 5000 is the one onActivityResult checks to route the result to
                    // handleGoogleSignInResult.
                    startActivityForResult(signInIntent, 5000)
                }
            }
            //QQ登录
            R.id.tripartite_part_2 -> {
                // Passing true both checks that QQ is installed and starts the QQ login; the
                // result comes back through loginListener.
                checkQQ(this, true)
            }
            R.id.tripartite_part_3 -> {
                // The WeChat result comes back later as an EventBus event handled by getCode.
                WxShareAndLoginUtils.WxLogin(this)
            }
        }
    }

    /**
     * Always resets the login button first. Code 1 stores token, name, uid and pskey, and
     * registers the uid with the account SDK. If bindPhone is "1" it opens phone binding;
     * otherwise it opens the main screen and then calls finishAllActivity. Any other code shows
     * the server message and clears the token again.
     */
    override fun loginSuccess(loginBean: LoginBean) {
        BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.login_progress), findViewById(R.id.login_tv), "登录", 8, true)
        if (loginBean.code == 1) {
            toast("登录成功")
            SPUtils.put(this, "token", loginBean.data.token)
            SPUtils.put(this, "username", loginBean.data.uname)
            SPUtils.put(this, "uname", loginBean.data.uname)
            SPUtils.put(this, "uid", loginBean.data.uid)
            SPUtils.put(this, "pskey", loginBean.data.pskey)
            SPUtils.put(this, "isLogin", true)
            AldabexSDK.getInstance().setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, loginBean.data.uid)
            //检测是否绑定手机号
            if (loginBean.data.bindPhone == "1") {
                //跳转到绑定手机号页面
                ARouter.getInstance().build("/Phone/phone").withString("binging", "binging").withString("sign", "").navigation()
            } else {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.getInstance().finishAllActivity()
            }
        } else {
            toast(loginBean.msg)
            SPUtils.put(this, "token", "")
        }
    }

    override fun loginError(error: String) {
        BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.login_progress), findViewById(R.id.login_tv), "登录", 8, true)
        toast("连接超时，请重试")
    }

    override fun getVerificationCodeSuccess(bean: LoginBean) {
        if (bean.code == 1) {
            toast("获取验证码成功")
            //60秒倒计时后才能重新获取验证码
            countDown = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val getCodeTv = findViewById<TextView>(R.id.login_code_get_code_tev)
                    getCodeTv.isEnabled = false
                    getCodeTv.text = "${millisUntilFinished / 1000}s"
                }

                // Enables the button again and restores its label, so a new code can be requested.
                override fun onFinish() {
                    val getCodeTv = findViewById<TextView>(R.id.login_code_get_code_tev)
                    getCodeTv.isEnabled = true
                    getCodeTv.text = "获取验证码"
                }
            }
            countDown!!.start()
        } else {
            toast(bean.msg.toString())
        }
    }

    override fun getVerificationCodeError(error: String) {
        toast("网络连接失败，请重试")
    }

    private val APP_ID = "YOUR_QQ_APP_ID"
    private val QQ = "com.tencent.mobileqq"
    var mTencent: Tencent? = null
    //检测手机是否安装QQ客户端
    fun checkQQ(context: Context, isOpen: Boolean): Boolean {
        if (TextUtils.isEmpty(QQ)) {
            return false
        }
        try {
            context.packageManager.getApplicationInfo(QQ, 0)
            if (isOpen) {
                mTencent = Tencent.createInstance(APP_ID, getApplicationContext())
                mTencent!!.login(this, "all", loginListener)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        return true
    }

    /**
     * Goes through every installed package looking for the WeChat package name and logs the
     * outcome either way. Used only to decide whether the WeChat icon is shown.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        //获取packagemanager
        val packageManager = context.getPackageManager()
        //获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    Log.e("isWeixinAvilible", "isWeixinAvilible: 有微信")
                    return true
                }
            }
        }
        Log.e("isWeixinAvilible", "isWeixinAvilible: 无微信")
        return false
    }
    /**
     * The order matters. initOpenidAndToken must give mTencent its token and openid before
     * getUnionId runs, because getUnionId needs a valid session and reads getQQToken.
     */
    internal var loginListener: IUiListener = object : BaseUiListener() {
        override fun doComplete(values: JSONObject) {
            openid = values.getString("openid") //获取openid
            initOpenidAndToken(values)
            getUnionId()
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())
        }
    }

    /**
     * Turns the SDK's untyped onComplete into doComplete(JSONObject); the cast throws if the
     * response is not a JSONObject. Errors and cancels are only logged, so the user gets no
     * message.
     */
    private abstract inner class BaseUiListener : IUiListener {
        override fun onComplete(o: Any) {
            val response = o as JSONObject
            doComplete(response)
        }

        protected abstract fun doComplete(values: JSONObject)

        override fun onError(uiError: UiError) {
            Log.e("onError", uiError.errorMessage)
        }

        override fun onCancel() {
            Log.e("onCancel", "取消登录")
        }
    }
    /**
     * Results with codes 11101 and 10102 go to the Tencent SDK with loginListener. Code 5000 goes
     * to Google handling unless the user cancelled. super is called last in every case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        } else if (requestCode == 5000 && resultCode != Activity.RESULT_CANCELED) {
            //谷歌登录返回
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        } else if (resultCode == 5000) {
            toast("连接失败，请重试")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    //google登录成功回调方法
    fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            println(account!!.id)
            println(account.email)
            mPresenter.tripartiteLoginRequest(account.id.toString(),"4",account.email)
        } catch (e: ApiException) {
            Log.w("TAG", "signInResult:failed code=" + e.statusCode)
        }

    }
    /**
     * Without a valid session it only shows a toast. With one, it asks UnionInfo for the unionid;
     * on success it stores unionid and sends it with type "2". A response with no unionid key
     * makes getString throw, which is caught and shown as a toast.
     */
    private fun getUnionId() {
        if (mTencent != null && mTencent!!.isSessionValid()) {
            val listener = object : IUiListener {
                override fun onError(e: UiError) {
                    Log.d("yiyi", e.errorMessage)
                    Toast.makeText(this@VerificationCodeLoginActivity, e.errorMessage, Toast.LENGTH_SHORT).show()
                }

                override fun onComplete(response: Any?) {
                    val json: JSONObject
                    if (null != response) {
                        json = response as JSONObject
                        try {
                            unionid = json.getString("unionid")
                            Log.e("onComplete", unionid)
                            mPresenter.tripartiteLoginRequest(unionid,"2")
                        } catch (e: Exception) {
                            Toast.makeText(this@VerificationCodeLoginActivity, e.toString(), Toast.LENGTH_SHORT).show()
                        }

                    }else{
                        Toast.makeText(this@VerificationCodeLoginActivity, "no unionid", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onCancel() {
                    Toast.makeText(this@VerificationCodeLoginActivity, "onCancel", Toast.LENGTH_SHORT).show()
                }
            }
            val unionInfo = UnionInfo(this, mTencent!!.getQQToken())
            unionInfo.getUnionId(listener)
        } else {
            Toast.makeText(this, "please login frist!", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Applies the token and openid only when all three values are non-empty. Any exception, such
     * as a missing key, is swallowed and leaves mTencent unchanged.
     */
    fun initOpenidAndToken(jsonObject: JSONObject) {
        try {
            val token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN)
            val expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN)
            val openId = jsonObject.getString(Constants.PARAM_OPEN_ID)
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent!!.setAccessToken(token, expires)
                mTencent!!.setOpenId(openId)
            }
        } catch (e: Exception) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCode(eventBean: EventBean) {
        Log.e("getCode", eventBean.bonus)
        weixin_code = eventBean.bonus
        mPresenter.getWeixinLogin(weixin_code)
    }

    override fun checkOtherSuccess(checkOtherLoginBean: CheckOtherLoginBean) {
        if (checkOtherLoginBean.code == 1) {
            //google
            if(checkOtherLoginBean.data.google==1){
                findViewById<ImageView>(R.id.tripartite_part_1).visibility= View.GONE
            }else{
                findViewById<ImageView>(R.id.tripartite_part_1).visibility= View.GONE
            }
            //qq
            if (checkOtherLoginBean.data.qq == 1 && checkQQ(this, false)) {
                findViewById<ImageView>(R.id.tripartite_part_2).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.tripartite_part_2).visibility = View.GONE
            }
            //微信
            if (checkOtherLoginBean.data.wechat == 1 && isWeixinAvilible(this)) {
                findViewById<ImageView>(R.id.tripartite_part_3).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.tripartite_part_3).visibility = View.GONE
            }
        } else {
            toast(checkOtherLoginBean.msg)
        }

    }

    override fun checkOtherError(error: String) {
        Log.e("checkOtherError", error)
        // Sends the failing call and an empty map as JSON through the inherited error(...) before
        // showing the timeout toast.
        error_map = mutableMapOf()
        error(BaseConstant.chekcOtherLogin, Gson().toJson(error_map), error)
        toast("连接超时，请重试")
    }

    /**
     * Code 1 follows the same storage and routing as loginSuccess. Code 1001 means no site account
     * is linked yet, and opens AttestationAccountActivity with the QQ unionid, the server's openid
     * and sendtype, the bindType passed in and the email. Any other code shows the message and
     * clears the token.
     */
    override fun tripartiteSuccess(bean: LoginBean, bindType: String, useremail: String?) {
        if (bean.code == 1) {
            toast("登录成功")
            SPUtils.put(this, "token", bean.data.token)
            SPUtils.put(this, "username", bean.data.uname)
            SPUtils.put(this, "uname", bean.data.uname)
            SPUtils.put(this, "uid", bean.data.uid)
            SPUtils.put(this, "pskey", bean.data.pskey)
            SPUtils.put(this, "isLogin", true)
            AldabexSDK.getInstance().setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, bean.data.uid)
            //检测是否绑定手机号
            if (bean.data.bindPhone == "1") {
                //跳转到绑定手机号页面
                ARouter.getInstance().build("/Phone/phone").withString("binging", "binging").withString("sign", "").navigation()
            } else {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.getInstance().finishAllActivity()
            }
                   }else if (bean.code == 1001) {
            //用户没有绑定网站用户/跳转到注册页面
            if (timeUtils()) {
                startActivity<AttestationAccountActivity>("unionid" to unionid, "openid" to bean.data.openid, "bindType" to bindType, "sendType" to bean.data.sendtype, "useremail" to useremail)
                            }
        } else {
            toast(bean.msg)
            SPUtils.put(this, "token", "")
        }
    }

    override fun tripartiteError(error: String) {

    }
    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
            // verifyUrl changes only on code 1; any other answer leaves it empty, so code requests
            // skip the captcha.
            verifyUrl = bean.data.qcloudUrl
        }
    }

    override fun checkUserRobotError(error: String) {

    }
    /**
     * Code 1 stores the session and always opens the main screen, with no bindPhone check and no
     * uid sent to the account SDK. Every other code opens attestation with bindType "1" and
     * sendType "1", throttled by timeUtils.
     */
    override fun WeixinSuccess(weixinBean: WeiXinBean) {
        if (weixinBean.code == 1) {
            toast(weixinBean.msg)
            SPUtils.put(this, "token", weixinBean.data.token)
            SPUtils.put(this, "username", weixinBean.data.uname)
            SPUtils.put(this, "uname", weixinBean.data.uname)
            SPUtils.put(this, "uid", weixinBean.data.uid)
            SPUtils.put(this, "pskey", weixinBean.data.pskey)
            SPUtils.put(this, "isLogin", true)
            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.getInstance().finishAllActivity()
        } else {
            if (timeUtils()) {
                startActivity<AttestationAccountActivity>("unionid" to weixinBean.data.unionid, "bindType" to "1", "openid" to weixinBean.data.openid, "sendType" to "1")
            }
               }
    }

    override fun WeixinError(error: String) {
        Log.e("WeixinError", error)
        error_map = mutableMapOf()
        // The map carries the WeChat code under "code", so the inherited error report shows which
        // code failed.
        error_map!!.put("code", weixin_code)
        error(BaseConstant.WeixinLogin, Gson().toJson(error_map), error)
        toast("微信登录失败，请重试")
    }

    /**
     * Time in milliseconds of the last call timeUtils accepted. Starting at 0 means the first call
     * always passes.
     */
    var usertime = 0L
    /**
     * Returns false for a call within 1000 ms of the last accepted one, without moving usertime.
     * For example, a call accepted at 10000 blocks one at 10600, and one at 11000 passes and
     * becomes the new mark.
     */
    fun timeUtils(): Boolean {
        var nowtime = System.currentTimeMillis()
        return if (nowtime - usertime < 1000) {
            false
        } else {
            usertime = nowtime
            true
        }
    }

    /**
     * Unregisters from EventBus and cancels the countdown before super, so neither an event nor a
     * timer tick reaches this destroyed screen's views.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        countDown?.cancel()
        super.onDestroy()
    }

}
