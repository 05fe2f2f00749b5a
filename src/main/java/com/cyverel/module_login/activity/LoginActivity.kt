/*
 * Runs the password login screen and its Google, QQ and WeChat logins; on success each one stores
 * the session with saveSession and moves on with leave. initView calls init first, which builds
 * the presenter, registers with EventBus and finds the views. getData then clears the stored token
 * and requests the flags that checkOtherSuccess uses to show or hide the third-party buttons.
 * Password login flows through loginClick, presenter.login and loginSuccess; Google goes through
 * the cached account or onActivityResult, QQ through loginListener and getUnionId, and WeChat
 * through getCode. An answer of code 1001, or a WeChat answer other than 1, opens
 * AttestationAccountActivity for binding.
 */
package com.cyverel.module_login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.cyverel.baselibrary.widgets.WxShareAndLoginUtils
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.CheckUserWithLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.WeiXinBean
import com.cyverel.module_login.presenter.LoginPresenter
import com.cyverel.module_login.view.LoginView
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

/**
 * Password login (route /Login/login), the screen every "not logged in" answer opens. Written from
 * its presenter, view and closure, in the manner of VerificationCodeLoginActivity beside it: entries
 * to code login, register and forgot-password; third-party login as Auth/getStatus allows; a skip
 * to /Main/main.
 */
@Route(path = "/Login/login")
class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginView {

    lateinit var backBtn: RelativeLayout
    lateinit var title: TextView
    lateinit var include_option: TextView
    lateinit var tv: TextView
    /**
     * Set only by checkUserRobotSuccess when the robot check answers code 1; otherwise it stays
     * empty.
     */
    private var verifyUrl = ""
    /**
     * Built in getData and handed to QiYuUtil when the help option is clicked.
     */
    var url: String = ""
    /**
     * Filled by the QQ login listener from its JSON answer.
     */
    var openid: String = ""
    /**
     * Set by getUnionId after a QQ login. It is also passed to AttestationAccountActivity on a
     * 1001 answer, so for a Google login it is empty unless an earlier QQ login set it.
     */
    var unionid: String = ""
    /**
     * The WeChat code from the last getCode event, kept so that WeixinError can report it.
     */
    var weixin_code: String = ""

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Left empty; all setup runs from initView.
     */
    override fun initData() {

    }

    override fun initView() {
        // init must run first, because it creates the presenter and finds the views that the
        // following lines use.
        init()
        getData()
        backBtn.setOnClickListener { finish() }
        include_option.setOnClickListener {
            // Hands the user name, the id and the url built in getData to QiYuUtil.
            QiYuUtil.qiYu(uname, uid, url)
        }
        findViewById<TextView>(R.id.login_skip).setOnClickListener(LoginActivityInitViewClosure)
        SpannableUtils.setSpannable(tv, this)
    }

    fun init() {
        mPresenter = LoginPresenter()
        // mView is set before the first request made at the end of init, so every answer has a
        // view to reach.
        mPresenter.mView = this
        // Registering here lets getCode receive events; onDestroy unregisters.
        EventBus.getDefault().register(this)
        backBtn = findViewById(R.id.include_back_rl)
        title = findViewById(R.id.include_title)
        include_option = findViewById(R.id.include_option)
        tv = findViewById(R.id.login_agreement_text)
        title.text = "密码登录"
        include_option.text = "遇到问题?"
        BtnUtils.setEditTextInputSpace(findViewById<ClearableEditText>(R.id.login_account_et))
        BtnUtils.setEditTextInputSpace(findViewById<ClearableEditText>(R.id.login_password_et))
        BtnUtils.btn_check(findViewById(R.id.login_account_et), findViewById(R.id.login_password_et), findViewById(R.id.login_tv))
        BtnUtils.setFocusStype(findViewById(R.id.login_account_et))
        BtnUtils.setFocusStype(findViewById(R.id.login_password_et))
        // The answer arrives in checkUserRobotSuccess.
        mPresenter.checkUserQCloud()
    }

    fun getData() {
        // Clearing the token first removes any stale session even if the user leaves without
        // logging in; each failed login answer clears it again.
        SPUtils.put(this, "token", "")
        // Its answer decides, in checkOtherSuccess, which third-party buttons are shown.
        mPresenter.checkOtherLogin()
        // Prefills only when username is non-empty; an empty value leaves the field blank.
        if (username != "") {
            findViewById<ClearableEditText>(R.id.login_account_et).setText(username)
        }
        // The url is built once here, so later changes to uname, uid or version are not reflected
        // until getData runs again.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info" + "&from=密码登录&uname=" + uname + "&uid=" + uid + "&order_sn=&version=" + version
    }

    /**
     * Dispatches by view id, and an id with no branch has no effect.
     */
    fun loginClick(view: View) {
        when (view.id) {
            R.id.login_tv -> {
                Keybords.closeKeybord(this)
                // Shows the progress state with visibility 0 (VISIBLE) and flag false;
                // loginSuccess and loginError restore it with 8 (GONE) and true.
                BtnUtils.setProgressBar(findViewById(R.id.login_progress), findViewById(R.id.login_tv), "登录中", 0, false)
                // Password login sends only the account and the password; the other five arguments
                // are empty strings.
                mPresenter.login(findViewById<ClearableEditText>(R.id.login_account_et).text.toString(), findViewById<ClearableEditText>(R.id.login_password_et).text.toString(), "", "", "", "", "")
            }
            R.id.login_code_login -> startActivity<VerificationCodeLoginActivity>()
            R.id.login_register_tv -> startActivity<RegisterActivity>()
            R.id.login_forget_password -> startActivity<FindPasswordActivity>()
            R.id.tripartite_part_1 -> {
                // When isHuaWei() is true the click only shows a toast and returns, before any
                // Google call.
                if (isHuaWei()) {
                    Toast.makeText(this, "华为手机不支持google登录", Toast.LENGTH_SHORT).show()
                    return
                }
                val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this)
                if (lastSignedInAccount != null) {
                    // A cached account skips the sign-in screen. Type "4" is the value both Google
                    // paths send, while the QQ path sends "2".
                    mPresenter.tripartiteLoginRequest(lastSignedInAccount.id.toString(), "4", lastSignedInAccount.email, "")
                } else {
                    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestId()
                            .requestProfile()
                            .requestEmail()
                            .build()
                    // Request code 5000 is matched in onActivityResult.
                    startActivityForResult(GoogleSignIn.getClient(this, gso).signInIntent, 5000)
                }
            }
            // With isOpen set to true, checkQQ also starts the QQ login when the QQ app is
            // installed.
            R.id.tripartite_part_2 -> checkQQ(this, true)
            R.id.tripartite_part_3 -> WxShareAndLoginUtils.WxLogin(this)
        }
    }

    /** Stores the session as the base classes read it and leaves for the main screen. */
    private fun saveSession(token: String, uname: String, uid: String, pskey: String) {
        SPUtils.put(this, "token", token)
        // The same name is stored under both the username and the uname keys.
        SPUtils.put(this, "username", uname)
        SPUtils.put(this, "uname", uname)
        SPUtils.put(this, "uid", uid)
        SPUtils.put(this, "pskey", pskey)
        // isLogin is stored as a boolean, unlike the string values beside it.
        SPUtils.put(this, "isLogin", true)
        // Passes the uid as the merchant account id to the device SDK.
        AldabexSDK.getInstance().setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, uid)
    }

    /**
     * bindPhone "1" opens the phone-binding route and leaves the stack as it is. Any other value
     * opens /Main/main and then calls finishAllActivity; WeixinSuccess passes "0", so it always
     * takes this branch.
     */
    private fun leave(bindPhone: String) {
        if (bindPhone == "1") {
            ARouter.getInstance().build("/Phone/phone").withString("binging", "binging").withString("sign", "").navigation()
        } else {
            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.getInstance().finishAllActivity()
        }
    }

    override fun loginSuccess(loginBean: LoginBean) {
        // Restored before the code is checked, so the button comes back on both outcomes.
        BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.login_progress), findViewById(R.id.login_tv), "登录", 8, true)
        if (loginBean.code == 1) {
            toast("登录成功")
            saveSession(loginBean.data.token, loginBean.data.uname, loginBean.data.uid, loginBean.data.pskey)
            leave(loginBean.data.bindPhone)
        } else {
            toast(loginBean.msg)
            // A failed answer clears the token, so no half session remains.
            SPUtils.put(this, "token", "")
        }
    }

    override fun loginError(error: String) {
        BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.login_progress), findViewById(R.id.login_tv), "登录", 8, true)
        // A fresh map on each error holds only the typed account name, which goes to error() with
        // the getLogin endpoint and the message.
        error_map = mutableMapOf()
        error_map!!["username"] = findViewById<ClearableEditText>(R.id.login_account_et).text.toString()
        error(BaseConstant.getLogin, Gson().toJson(error_map), error)
        toast("连接超时，请重试")
    }

    override fun checkOtherSuccess(checkOtherLoginBean: CheckOtherLoginBean) {
        if (checkOtherLoginBean.code == 1) {
            // Each button shows only when its flag is 1, and QQ and WeChat also need their app
            // installed. Because && short-circuits, checkQQ (isOpen false, so no login starts)
            // runs only when qq is 1. For example, qq=1 without the QQ app installed gives GONE.
            findViewById<ImageView>(R.id.tripartite_part_1).visibility = if (checkOtherLoginBean.data.google == 1) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.tripartite_part_2).visibility = if (checkOtherLoginBean.data.qq == 1 && checkQQ(this, false)) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.tripartite_part_3).visibility = if (checkOtherLoginBean.data.wechat == 1 && isWeixinAvilible(this)) View.VISIBLE else View.GONE
        } else {
            toast(checkOtherLoginBean.msg)
        }
    }

    override fun checkOtherError(error: String) {
        error_map = mutableMapOf()
        // Sent with an empty map, because this request carries no user input.
        error(BaseConstant.chekcOtherLogin, Gson().toJson(error_map), error)
        toast("连接超时，请重试")
    }

    override fun tripartiteSuccess(bean: LoginBean, bindType: String, useremail: String?) {
        if (bean.code == 1) {
            toast("登录成功")
            saveSession(bean.data.token, bean.data.uname, bean.data.uid, bean.data.pskey)
            leave(bean.data.bindPhone)
        } else if (bean.code == 1001) {
            //用户没有绑定网站用户/跳转到绑定页面
            startActivity<AttestationAccountActivity>("unionid" to unionid, "openid" to bean.data.openid, "bindType" to bindType, "sendType" to bean.data.sendtype, "useremail" to useremail)
        } else {
            // Any code other than 1 or 1001 shows the server message and clears the token.
            toast(bean.msg)
            SPUtils.put(this, "token", "")
        }
    }

    override fun tripartiteError(error: String) {
        toast("连接超时，请重试")
    }

    /**
     * Any code other than 1 is treated as an unbound account: it opens binding with type "1" and
     * never shows msg.
     */
    override fun WeixinSuccess(weixinBean: WeiXinBean) {
        if (weixinBean.code == 1) {
            toast(weixinBean.msg)
            saveSession(weixinBean.data.token, weixinBean.data.uname, weixinBean.data.uid, weixinBean.data.pskey)
            // "0" sends this path straight to the main route without asking for a phone binding.
            leave("0")
        } else {
            startActivity<AttestationAccountActivity>("unionid" to weixinBean.data.unionid, "bindType" to "1", "openid" to weixinBean.data.openid, "sendType" to "1")
        }
    }

    override fun WeixinError(error: String) {
        error_map = mutableMapOf()
        // The report includes the WeChat code that was used.
        error_map!!["code"] = weixin_code
        error(BaseConstant.WeixinLogin, Gson().toJson(error_map), error)
        toast("微信登录失败，请重试")
    }

    override fun checkUserWithLoginSuccess(any: CheckUserWithLoginBean) {
    }

    override fun checkUSerWitchLoginError(error: String) {
    }

    override fun checkUserRobotSuccess(bean: RobotBean) {
        if (bean.code == 1) {
            // Only a code 1 answer sets verifyUrl; failures leave the earlier value.
            verifyUrl = bean.data.qcloudUrl
        }
    }

    override fun checkUserRobotError(error: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCode(eventBean: EventBean) {
        // The event's bonus field carries the code, and storing it first lets WeixinError report
        // it.
        weixin_code = eventBean.bonus
        mPresenter.getWeixinLogin(weixin_code)
    }

    /**
     * Passed to Tencent.createInstance each time a QQ login starts.
     */
    private val APP_ID = "YOUR_QQ_APP_ID"
    /**
     * The package name checked to detect the QQ app.
     */
    private val QQ = "com.tencent.mobileqq"
    var mTencent: Tencent? = null

    //检测手机是否安装QQ客户端
    fun checkQQ(context: Context, isOpen: Boolean): Boolean {
        if (TextUtils.isEmpty(QQ)) {
            return false
        }
        try {
            // getApplicationInfo throws NameNotFoundException when QQ is absent, and the method
            // then returns false; with isOpen false the method only checks.
            context.packageManager.getApplicationInfo(QQ, 0)
            if (isOpen) {
                // A new Tencent instance is made for each attempt, and its answer reaches
                // loginListener through onActivityResult.
                mTencent = Tencent.createInstance(APP_ID, applicationContext)
                mTencent!!.login(this, "all", loginListener)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    fun isWeixinAvilible(context: Context): Boolean {
        // Scans every installed package for the WeChat package name and stops at the first match.
        val pinfo = context.packageManager.getInstalledPackages(0)
        for (info in pinfo) {
            if (info.packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    internal var loginListener: IUiListener = object : IUiListener {
        override fun onComplete(o: Any?) {
            // The token and expiry are applied only when all three values are non-empty. A failure
            // while reading them is swallowed, and getUnionId still runs.
            val values = o as JSONObject
            openid = values.getString("openid")
            try {
                val token = values.getString(Constants.PARAM_ACCESS_TOKEN)
                val expires = values.getString(Constants.PARAM_EXPIRES_IN)
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openid)) {
                    mTencent!!.setAccessToken(token, expires)
                    mTencent!!.openId = openid
                }
            } catch (e: Exception) {
            }
            // Runs even when no token was set; in that case isSessionValid fails and only a toast
            // appears.
            getUnionId()
        }

        override fun onError(uiError: UiError) {
            // Errors and cancels are only logged, so the user sees no message.
            Log.e("onError", uiError.errorMessage)
        }

        override fun onCancel() {
            Log.e("onCancel", "取消登录")
        }
    }

    private fun getUnionId() {
        if (mTencent != null && mTencent!!.isSessionValid) {
            UnionInfo(this, mTencent!!.qqToken).getUnionId(object : IUiListener {
                override fun onComplete(response: Any?) {
                    if (response != null) {
                        unionid = (response as JSONObject).getString("unionid")
                        // QQ logins send the union id with type "2" and no email.
                        mPresenter.tripartiteLoginRequest(unionid, "2")
                    } else {
                        // A null answer ends here with a toast, and no login request is made.
                        toast("no unionid")
                    }
                }

                override fun onError(e: UiError) {
                    toast(e.errorMessage)
                }

                override fun onCancel() {
                    toast("onCancel")
                }
            })
        } else {
            // Without a valid session no request is made.
            toast("please login frist!")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 11101 and 10102 are handed to the Tencent SDK together with loginListener.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        } else if (requestCode == 5000 && resultCode != Activity.RESULT_CANCELED) {
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    //google登录成功回调方法
    fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in fails; the failure is only logged, and no
            // toast appears.
            val account = completedTask.getResult(ApiException::class.java)
            // Unlike the cached-account path in loginClick, this call passes no fourth argument.
            mPresenter.tripartiteLoginRequest(account!!.id.toString(), "4", account.email)
        } catch (e: ApiException) {
            Log.w("TAG", "signInResult:failed code=" + e.statusCode)
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in init, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
