/*
 * Drives the claim-login screen: it checks whether an account is bound, requests a claim
 * verification code, logs in or registers a bound account, and runs a robot check, reporting each
 * outcome to the attached view. Every method creates its service from RetrofitFactory, hands the
 * call and a BaseSubscriber bound to mView to execute, and returns before the response arrives.
 * The login/register method has the same structure as the one in AttestationAccountPresenter, but
 * defaults type to null and sends fortStatus as the last registration field. Errors reach the view
 * as the Throwable's toString text, which is "null" when no Throwable is given.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.data.api.BaseApi
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_login.data.api.LoginApi
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.view.AttestationRegisterView

/**
 *    desc : 认领登陆
 */
class AttestationRegisterPresenter : BasePresenter<AttestationRegisterView>() {
    /**
     * 检查账号
     * app传userName登陆页创建的用户名
     */
    fun getCheckUser(userName: String) {
        // Sends userName unchanged; the LoginBean from checkBindUser goes straight to
        // checkBindUserSuccess.
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        execute(apiService.checkBindUser(userName), object : BaseSubscriber<LoginBean>(mView) {
            override fun onNext(t: LoginBean) {
                mView.checkBindUserSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.checkBindUserError(e.toString())
            }
        })
    }

    /**
     * 获取认领验证码
     * @param username = ""// 邮箱或手机号
     * @param sendType = ""//发送方式,：1：手机;  2：邮箱
     * @param bindType = ""//参数为 auth已注册为在找回密码 reg没有注册则为创建账号
     */
    fun getBindCode(
        username: String,
        sendType: String,
        bindType: String,
        ticket: String,
        randStr: String
    ) {
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        // Unlike getRegisterVerificationCode in AttestationAccountPresenter, the caller's bindType
        // is forwarded here as the third argument, followed by ticket and randStr.
        execute(
            apiService.getVerificationCode(
                username,
                sendType,
                bindType,ticket,randStr
            ), object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    mView.getBindVerificationCodeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getBindVerificationCodeError(e.toString())
                }
            })

    }

    /**
     * 绑定账号----手机号或邮箱登陆、注册
     */
    fun getAttestationAccount(
        sendType: String,
        username: String,
        password: String,
        bindType: String,
        unionid: String,
        openid: String,
        code: String? = null,
        type: String? = null,
        useremail: String? = null,
        ticket: String,
        randStr: String,
        fortStatus: String
    ) {
        // 是否为访客注册
        if (sendType == "1") {
            // Only sendType "1" logs in; any other value, such as "2", registers. The login call
            // leaves out ticket, randStr and fortStatus.
            val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            //登陆
            execute(
                apiService.getLogin(
                    username,
                    password,
                    bindType,
                    unionid,
                    openid,
                    type,
                    code,
                    useremail
                ), object : BaseSubscriber<LoginBean>(mView) {
                    override fun onNext(t: LoginBean) {
                        mView.loginSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.loginError(e.toString())
                    }
                })
        } else {
            // type defaults to null in this class, so an omitted type reaches geRegister as null
            // rather than as the empty string used in AttestationAccountPresenter.
            val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            //注册
            execute(
                apiService.geRegister(
                    username, password, bindType, unionid, openid, type,
                    code, useremail, ticket, randStr, fortStatus
                ), object : BaseSubscriber<LoginBean>(mView) {
                    override fun onNext(t: LoginBean) {
                        // Login and registration share loginSuccess and loginError, so the view
                        // gets the same callbacks whichever branch ran.
                        mView.loginSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.loginError(e.toString())
                    }
                })

        }

    }

    /**
     * Both robot-check overrides call the BaseSubscriber super method before notifying the view,
     * which the other callbacks in this class do not do.
     */
    fun checkUserQCloud() {
        val apiService = RetrofitFactory.getInstance()!!.create(BaseApi::class.java)
        execute(
            apiService.checkUserRobot(),
            object : BaseSubscriber<RobotBean>(mView) {
                override fun onNext(t: RobotBean) {
                    super.onNext(t)
                    mView.checkUserRobotSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.checkUserRobotError(e.toString())
                }
            }
        )
    }
}
