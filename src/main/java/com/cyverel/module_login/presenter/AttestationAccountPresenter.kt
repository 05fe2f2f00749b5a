/*
 * Drives the account-claim screen by sending login, registration, account-check, invite-code,
 * verification-code and robot-check requests, and handing each result or error to the attached
 * view. Each public method builds a fresh Retrofit service from RetrofitFactory, passes its call
 * and a BaseSubscriber bound to mView to execute, and returns at once; results arrive later
 * through the subscriber's onNext or onError. The view must be attached before any method is
 * called, since every callback reads mView. Errors reach the view only as the Throwable's toString
 * text.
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
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.RegisterBean
import com.cyverel.module_login.view.AttestationAccountView

/**
 *    desc : 认领账号引导
 */
class AttestationAccountPresenter : BasePresenter<AttestationAccountView>() {
    /**
     * 检查账号
     */
    fun getCheckUser(userName: String) {
        // The !! throws NullPointerException here, before any request is sent, if RetrofitFactory
        // returns no instance.
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        execute(apiService.checkBindUser(userName), object : BaseSubscriber<LoginBean>(mView) {
            override fun onNext(t: LoginBean) {
                mView.checkBindUserSuccess(t)
            }

            override fun onError(e: Throwable?) {
                // e is nullable, and Kotlin's toString on a null receiver yields the text "null",
                // so the view always gets a non-null string.
                mView.checkBindUserError(e.toString())
            }
        })
    }

    /**
     * 认领、注册
     */
    fun getAttestationAccount(
        sendType: String,
        username: String,
        password: String,
        bindType: String,
        unionid: String,
        openid: String,
        code: String? = null,
        type: String? = "",
        useremail: String? = null,
        ticket: String,
        randStr: String,
        forterregister: String
    ) {
        //访客注册
        if (sendType == "1") {
            // Only the exact string "1" takes this login path; any other value, such as "" or "2",
            // falls to the registration request below. ticket, randStr and forterregister are not
            // sent in this branch.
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
                        // Both branches report to the same loginSuccess and loginError callbacks,
                        // so the callback alone does not tell the view which request ran.
                        mView.loginSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.loginError(e.toString())
                    }
                })
        } else {
            // Registration forwards all eleven values in this order. type defaults to "" in this
            // class, so an omitted type is sent as an empty string, while code and useremail
            // default to null.
            val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
            //注册
            execute(
                apiService.geRegister(
                    username, password, bindType, unionid, openid, type,
                    code, useremail, ticket, randStr, forterregister
                ), object : BaseSubscriber<LoginBean>(mView) {
                    override fun onNext(t: LoginBean) {

                        mView.loginSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.loginError(e.toString())
                    }
                })
        }
    }

    /**
     * 获取邀请码
     */
    fun getOpenRegCode() {
        // Uses RegisterApi rather than LoginApi, takes no input and hands the RegisterBean
        // straight to the view.
        val apiService = RetrofitFactory.getInstance()!!.create(RegisterApi::class.java)
        execute(apiService.GetOpenRegCode(), object : BaseSubscriber<RegisterBean>(mView) {
            /**
             * 成功
             */
            override fun onNext(t: RegisterBean) {
                mView.getOpenRegCodeSuccess(t)
            }

            /**
             * 失败
             */
            override fun onError(e: Throwable?) {
                mView.getOpenRegCodeError(e.toString())
            }
        })
    }

    /**
     * 获取注册验证码
     */
    fun getRegisterVerificationCode(username: String, sendType: String,ticket: String, randStr: String) {
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        // The third argument is fixed to an empty string, in the position where
        // AttestationRegisterPresenter.getBindCode passes its bindType; ticket and randStr follow
        // it.
        execute(
            apiService.getVerificationCode(
                username,
                sendType,
                "",ticket,randStr
            ), object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    mView.getRegisterVerificationCodeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getRegisterVerificationCodeError(e.toString())
                }
            })
    }

    /**
     * Asks BaseApi for a robot check with no arguments. Unlike the other callbacks in this class,
     * both overrides below call the BaseSubscriber super method first and only then notify the
     * view.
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
