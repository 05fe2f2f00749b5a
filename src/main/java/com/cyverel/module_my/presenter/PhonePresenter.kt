/*
 * Drives phone verification and phone-change requests through MyMessageApi, plus a robot check
 * through BaseApi. Each method reports to mView through its own pair of success and error
 * callbacks. Only getMessage shows and hides the loading indicator; the other four run without it.
 * The presenter keeps no state between calls, so any value used across steps, such as sign, must
 * be held and supplied again by the caller.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.api.BaseApi
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.CheckNewCodeBean
import com.cyverel.module_my.data.bean.PhoneBean
import com.cyverel.module_my.data.bean.SendMessageBean
import com.cyverel.module_my.data.bean.SendNewCodeBean
import com.cyverel.module_my.view.PhoneView

class PhonePresenter : BasePresenter<PhoneView>() {

    /**
     * ticket and randStr are forwarded to phone_message together with country and phone, without
     * any check here.
     */
    fun getMessage(country: String, phone: String, ticket: String,  randStr: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyMessageApi::class.java)
            .phone_message(country, phone,ticket,randStr)
            .execute(object : BaseSubscriber<SendMessageBean>(mView) {
                override fun onNext(t: SendMessageBean) {
                    mView.getMsgSuccess(t)
                    mView.hideLoading()
                }
                override fun onError(e: Throwable?) {
                    mView.getMsgError(e.toString())
                    mView.hideLoading()
                }

            })

    }

    /**
     * No loading indicator is shown or hidden here, so the view gets no busy state during this
     * request.
     */
    fun getNewCode(country: String, phone: String, sign: String, ticket: String,  randStr: String) {
        RetrofitFactory.instance!!.create(MyMessageApi::class.java)
            .sendNewCode(country, phone, sign,ticket,randStr)
            .execute(object : BaseSubscriber<SendNewCodeBean>(mView) {
                override fun onNext(t: SendNewCodeBean) {
                    mView.getNewCodeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getNewCodeError(e.toString())
                }

            })

    }

    /**
     * Also runs without the loading indicator. The code is sent as given, and the PhoneBean reply
     * goes to getAtteastionSuccest.
     */
    fun getAtteastation(country: String, phone: String, code: String) {
        RetrofitFactory.instance!!.create(MyMessageApi::class.java)
            .atteastion(country, phone, code)
            .execute(object : BaseSubscriber<PhoneBean>(mView) {
                override fun onNext(t: PhoneBean) {
                    mView.getAtteastionSuccest(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getAtteastionError(e.toString())
                }

            })

    }


    /**
     * Sends the new phone, its code and sign together. sign is not produced by this presenter and
     * must come from the caller.
     */
    fun checkNewCode(country: String, phone: String, code: String, sign: String) {
        RetrofitFactory.instance!!.create(MyMessageApi::class.java)
            .checkNewPhone(country, phone, code, sign)
            .execute(object : BaseSubscriber<CheckNewCodeBean>(mView) {
                override fun onNext(t: CheckNewCodeBean) {
                    mView.getCheckCodeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getCheckCodeError(e.toString())
                }

            })

    }

    /**
     * This is the only method in this class that calls the BaseSubscriber super methods, so the
     * base onNext and onError bodies run before the view callbacks. The other overrides in this
     * class skip them.
     */
    fun checkUserQCloud() {
        RetrofitFactory.instance!!.create(BaseApi::class.java)
            .checkUserRobot()
            .execute(object : BaseSubscriber<RobotBean>(mView) {
                override fun onNext(t: RobotBean) {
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
