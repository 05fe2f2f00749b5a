/*
 * Backs the login screen with one method per server call: account and password login, WeChat code
 * exchange, third-party login by unionid, and checks for other logins, the user's login state and
 * the robot check. Every call creates its service from RetrofitFactory's shared instance, runs it
 * through execute, and reports to LoginView through a paired success or error method. Methods that
 * show a loading indicator hide it in both callbacks. login, checkUserWithLogin and
 * checkUserQCloud never touch the indicator.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.data.api.BaseApi
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_login.data.api.LoginApi
import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.CheckUserWithLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.WeiXinBean
import com.cyverel.module_login.view.LoginView

class LoginPresenter : BasePresenter<LoginView>() {

    fun checkOtherLogin() {
        mView.showLoading()

        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .chekcOtherLogin()
            .execute(object : BaseSubscriber<CheckOtherLoginBean>(mView) {
                // hideLoading runs before the view callback here, so the view handles the result
                // with the indicator already gone. getWeixinLogin and tripartiteLoginRequest use
                // the opposite order.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.checkOtherError(e.toString())
                }

                override fun onNext(t: CheckOtherLoginBean) {
                    mView.hideLoading()
                    mView.checkOtherSuccess(t)
                }
            })
    }

    /**
     * All eight arguments pass unchanged and in the same order to getLogin. useremail defaults to
     * an empty string, but a caller may still pass null explicitly, and that null is forwarded as
     * is.
     */
    fun login(
        username: String,
        password: String,
        bindType: String,
        unionid: String,
        openid: String,
        type:String,
        code:String,
        useremail:String?=""
    ) {
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .getLogin(username, password, bindType, unionid, openid,type,code,useremail)
            .execute(object : BaseSubscriber<LoginBean>(mView) {
                override fun onError(e: Throwable?) {
                    mView.loginError(e.toString())
                }

                override fun onNext(t: LoginBean) {
                    mView.loginSuccess(t)

                }

            })
    }

    fun getWeixinLogin(
        code: String
    ) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .WeixinLogin(code, "0")
            .execute(object : BaseSubscriber<WeiXinBean>(mView) {
                override fun onError(e: Throwable?) {
                    mView.WeixinError(e.toString())
                    mView.hideLoading()
                }

                override fun onNext(t: WeiXinBean) {
                    mView.WeixinSuccess(t)
                    mView.hideLoading()
                }
            })
    }

    /**
     * useremail and code default to empty strings rather than null. For example, calling with only
     * unionid and type sends "" for both.
     */
    fun tripartiteLoginRequest(
        unionid: String,
        type: String,
        useremail: String? = "",
        code: String? = ""
    ) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .tripartiteLoginRequest(unionid, type, useremail, code)
            .execute(object : BaseSubscriber<LoginBean>(mView) {
                override fun onError(e: Throwable?) {
                    mView.tripartiteError(e.toString())
                    mView.hideLoading()
                }

                override fun onNext(t: LoginBean) {
                    // type and useremail from the request are passed back to the view with the
                    // result, so the view receives the provider type and email alongside the
                    // LoginBean without storing them itself.
                    mView.tripartiteSuccess(t, type, useremail)
                    mView.hideLoading()
                }
            })
    }
    /**
     * No loading indicator is shown for this check, and its result goes only to
     * checkUserWithLoginSuccess or checkUSerWitchLoginError.
     */
    fun checkUserWithLogin(){
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .checkUserWithLogin()
            .execute(object : BaseSubscriber<CheckUserWithLoginBean>(mView) {
                override fun onError(e: Throwable?) {
                    mView.checkUSerWitchLoginError(e.toString())
                }

                override fun onNext(t: CheckUserWithLoginBean) {
                        mView.checkUserWithLoginSuccess(t)
                }
            })
    }
    fun checkUserQCloud(){
        RetrofitFactory.getInstance()!!.create(BaseApi::class.java)
            .checkUserRobot()
            .execute(object : BaseSubscriber<RobotBean>(mView){
                override fun onNext(t: RobotBean) {
                    // As in FindPhonePresenter, these two overrides call super before notifying
                    // the view, which no other callback in this class does.
                    super.onNext(t)
                    mView.checkUserRobotSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.checkUserRobotError(e.toString())
                }
            })
    }


}
