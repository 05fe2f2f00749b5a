/*
 * Runs the forgotten-password flow: it requests a reset code by email or by phone, submits the new
 * password with that code, and runs a robot check. Each method builds a LoginApi or BaseApi
 * service, passes the call with a BaseSubscriber bound to mView to execute, and returns before the
 * reply. Every callback here calls the BaseSubscriber super method before notifying the view. Both
 * code requests report to the same success and error callbacks and are told apart only by a
 * channel tag.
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
import com.cyverel.module_login.view.FindPasswordView

/**
 * desc : 找回密码
 */
class FindPasswordPresenter : BasePresenter<FindPasswordView>() {
    /**
     * 邮箱获取验证码
     */
    fun getForgetEmailVerificationCode(email: String, ticket: String, randStr: String) {
        // The email, ticket and randStr are forwarded unchanged.
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        execute(
            apiService.getForgetEmailVerificationCode(email, ticket, randStr),
            object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    // After super.onNext, the view receives the LoginBean with tag "1", which
                    // marks the email request; the phone method below passes "2".
                    super.onNext(t)
                    //忘记密码成功获取验证码
                    mView.getForgetVerificationCodeSuccess(t, "1")

                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.getForgetVerificationCodeError(e.toString())
                }
            }
        )
    }


    /**
     *手机获取验证码
     */
    fun getForgetPhoneVerificationCode(homePhone: String, ticket: String, randStr: String) {
        // Same shape as the email request, but it sends the phone number to the phone endpoint.
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        execute(
            apiService.getForgetPhoneVerificationCode(homePhone, ticket, randStr),
            object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    super.onNext(t)
                    //忘记密码成功获取验证码
                    mView.getForgetVerificationCodeSuccess(t, "2")
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Both code requests share this error callback, so the error text alone does
                    // not say which channel failed.
                    mView.getForgetVerificationCodeError(e.toString())
                }
            }
        )
    }

    /**
     * 找回密码
     * code验证码
     * type=类型
     * content=内容
     * password=密码
     */
    fun findModifyPassword(code: String, type: String, content: String, password: String) {
        // code, type, content and password are passed in that order, and the method neither checks
        // nor transforms them.
        val apiService = RetrofitFactory.getInstance()!!.create(LoginApi::class.java)
        execute(
            apiService.findModifyPassword(code, type, content, password),
            object : BaseSubscriber<LoginBean>(mView) {
                override fun onNext(t: LoginBean) {
                    super.onNext(t)
                    mView.getFindModifyPasswordSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.getFindModifyPasswordError(e.toString())
                }
            }
        )
    }

    /**
     * Same robot check as in the claim presenters: it takes no arguments, sends the RobotBean to
     * checkUserRobotSuccess and sends the error text to checkUserRobotError.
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
