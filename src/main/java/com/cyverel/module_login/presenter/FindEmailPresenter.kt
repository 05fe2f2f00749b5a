/*
 * Sends an email verification code and then checks a code the user enters against that email,
 * reporting each result to the view. Only the send path shows and hides the loading indicator.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_login.data.api.FindApi
import com.cyverel.module_login.data.bean.CheckEmailBean
import com.cyverel.module_login.data.bean.SendEmailBean
import com.cyverel.module_login.view.FindEmailView

/**
 *    desc : 邮箱验证
 */
class FindEmailPresenter : BasePresenter<FindEmailView>() {
    /**
     * 发送邮箱验证码
     */
    fun getSendEmail(email: String) {
        // Loading is shown before the request starts and is hidden in both callbacks, after the
        // view has received the result or error.
        mView.showLoading()
        val apiService = RetrofitFactory.getInstance()!!.create(FindApi::class.java)
        execute(apiService.sendEmail(email), object : BaseSubscriber<SendEmailBean>(mView) {
            /**
             * 成功
             */
            override fun onNext(t: SendEmailBean) {
                // The view gets the result before the indicator is hidden.
                mView.getEmailSuccess(t)
                mView.hideLoading()
            }

            /**
             * 失败
             */
            override fun onError(e: Throwable?) {
                mView.getEmailError(e.toString())
                mView.hideLoading()

            }
        })
    }

    /**
     * Sends email and code together. No loading indicator is shown for this check, and neither
     * callback calls its super method.
     */
    fun getCheckEmail(email: String, code: String) {
        val apiService = RetrofitFactory.getInstance()!!.create(FindApi::class.java)
        execute(apiService.checkEmail(email, code), object : BaseSubscriber<CheckEmailBean>(mView) {
            override fun onNext(t: CheckEmailBean) {
                mView.getCheckEmailSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.getCheckEmailError(e.toString())
            }

        })
    }

}
