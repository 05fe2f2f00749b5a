/*
 * Runs the phone-based account recovery screen. Each method creates a Retrofit service from
 * RetrofitFactory's shared instance, sends one request through the execute extension, and hands
 * the result to the attached FindPhoneView through an anonymous BaseSubscriber. getPhoneCode asks
 * for a code for a phone number, and getCheckPhone sends a phone number with a code for checking.
 * checkUserQCloud calls the shared robot-check endpoint in BaseApi. The !! on getInstance throws
 * NullPointerException if the factory returns null.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.data.api.BaseApi
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_login.data.api.FindApi
import com.cyverel.module_login.data.bean.CheckCodeBean
import com.cyverel.module_login.data.bean.FindPhoneCodeBean
import com.cyverel.module_login.view.FindPhoneView

class FindPhonePresenter : BasePresenter<FindPhoneView>() {

    fun getPhoneCode(
        homePhone: String,
        ticket: String,
        randStr: String
    ) {
        // The loading indicator is shown only in this method, and both callbacks below hide it, so
        // either outcome of the code request clears it.
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(FindApi::class.java)
            .phoneCode(homePhone, ticket, randStr)
            .execute(object : BaseSubscriber<FindPhoneCodeBean>(mView) {
                override fun onError(e: Throwable?) {
                    // Errors reach the view only as text; if e is null, Kotlin's toString on a
                    // nullable receiver yields the string "null".
                    mView.getPhoneCodeError(e.toString())
                    mView.hideLoading()
                }

                override fun onNext(t: FindPhoneCodeBean) {
                    mView.getPhoneCodeSuccess(t)
                    mView.hideLoading()
                }

            })
    }

    fun getCheckPhone(
        homePhone: String,
        code: String
    ) {
        // Unlike getPhoneCode, this method never shows or hides a loading indicator, so the view
        // has no busy state while the check runs.
        RetrofitFactory.getInstance()!!.create(FindApi::class.java)
            .checkPhoen(homePhone, code)
            .execute(object : BaseSubscriber<CheckCodeBean>(mView) {
                override fun onError(e: Throwable?) {
                    mView.getCheckError(e.toString())
                }

                override fun onNext(t: CheckCodeBean) {
                    mView.getCheckSuccess(t)
                }
            })
    }

    fun checkUserQCloud() {
        RetrofitFactory.getInstance()!!.create(BaseApi::class.java)
            .checkUserRobot()
            .execute(object : BaseSubscriber<RobotBean>(mView) {
                override fun onNext(t: RobotBean) {
                    // Unlike the other callbacks in this class, both overrides here call the
                    // BaseSubscriber implementation before notifying the view.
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
