/*
 * Backs the registration screen: requesting a verification code, submitting the registration, and
 * fetching an open registration code. It also repeats the other-login, WeChat, third-party and
 * robot calls from the login presenter. Each method creates a Retrofit service from
 * RetrofitFactory's shared instance, executes one request, and forwards the bean or the error text
 * to RegisterView. Registration calls go through RegisterApi, while code, WeChat and third-party
 * calls reuse LoginApi. Only checkOtherLogin, getWeixinLogin and tripartiteLoginRequest show a
 * loading indicator, and each hides it on both success and error.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.data.api.BaseApi
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_login.data.api.LoginApi
import com.cyverel.module_login.data.api.RegisterApi
import com.cyverel.module_login.data.bean.CheckOtherLoginBean
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.RegisterBean
import com.cyverel.module_login.data.bean.WeiXinBean
import com.cyverel.module_login.view.RegisterView

class RegisterPresenter : BasePresenter<RegisterView>() {

    /**
     * Sends username and sendType together with the ticket and randStr pair. The third argument to
     * getVerificationCode is always an empty string here, and success arrives as a LoginBean
     * rather than a registration bean.
     */
    fun getRegisterVerificationCode(
        username: String,
        sendType: String,
        ticket: String,
        randStr: String
    ) {
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .getVerificationCode(username, sendType, "", ticket, randStr)
            .execute(object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    mView.getRegisterVerificationCodeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getRegisterVerificationCodeError(e.toString())
                }

            })
    }

    /**
     * type and code default to null, unlike tripartiteLoginRequest, whose optional strings default
     * to "". The nulls are handed to Register unchanged.
     */
    fun getRegister(
        username: String,
        password: String,
        bindType: String,
        unionid: String,
        openid: String,
        type: String? = null,
        code: String? = null,
        ticket: String,
        randStr: String,
        forterregister: String
    ) {
        // Argument order matters: a fixed empty string sits between code and ticket, and
        // forterregister goes last. Moving a parameter shifts every later value the server
        // receives.
        RetrofitFactory.getInstance()!!.create(RegisterApi::class.java)
            .Register(
                username,
                password,
                bindType,
                unionid,
                openid,
                type,
                code,
                "",
                ticket,
                randStr,
               forterregister
            )
            .execute(object : BaseSubscriber<RegisterBean>(mView) {
                override fun onNext(t: RegisterBean) {
                    mView.registerSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.registerError(e.toString())
                }

            })
    }

    /**
     * Takes no input, and its result comes back as a RegisterBean, the same bean type getRegister
     * uses.
     */
    fun getOpenRegCode() {
        RetrofitFactory.getInstance()!!.create(RegisterApi::class.java)
            .GetOpenRegCode()
            .execute(object : BaseSubscriber<RegisterBean>(mView) {
                override fun onNext(t: RegisterBean) {
                    mView.getOpenRegCodeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getOpenRegCodeError(e.toString())
                }

            })
    }

    /**
     * Same call and callback order as LoginPresenter.checkOtherLogin: hideLoading runs before the
     * view hears the result.
     */
    fun checkOtherLogin() {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .chekcOtherLogin()
            .execute(object : BaseSubscriber<CheckOtherLoginBean>(mView) {
                override fun onNext(t: CheckOtherLoginBean) {
                    mView.hideLoading()
                    mView.checkOtherSuccess(t)

                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.checkOtherError(e.toString())

                }
            })
    }
    /**
     * Same WeChat code exchange as LoginPresenter.getWeixinLogin, but the second argument is an
     * empty string instead of "0".
     */
    fun getWeixinLogin(code: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .WeixinLogin(code, "")
            .execute(object : BaseSubscriber<WeiXinBean>(mView) {

                override fun onNext(t: WeiXinBean) {
                    mView.WeixinSuccess(t)
                    mView.hideLoading()
                }
                override fun onError(e: Throwable?) {
                    mView.WeixinError(e.toString())
                    mView.hideLoading()
                }

            })
    }
    /**
     * type and useremail are echoed to tripartiteSuccess, so the view gets the provider type and
     * email with the LoginBean.
     */
    fun tripartiteLoginRequest(unionid: String, type: String, useremail: String? = "", code: String? = "") {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            .tripartiteLoginRequest(unionid, type, useremail, code)
            .execute(object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    mView.tripartiteSuccess(t, type, useremail)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.tripartiteError(e.toString())
                    mView.hideLoading()
                }

            })
    }
    fun checkUserQCloud(){
        RetrofitFactory.getInstance()!!.create(BaseApi::class.java)
            .checkUserRobot()
            .execute(object : BaseSubscriber<RobotBean>(mView){
                override fun onNext(t: RobotBean) {
                    // These two overrides call super before notifying the view, which no other
                    // callback in this class does.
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
