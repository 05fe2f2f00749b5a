/*
 * Runs the old-phone verification steps of a screen. It can request a code for the current number,
 * check the code the user typed, and query the user's robot-check status. Each step is one network
 * call whose result is forwarded to the BeforePhoneView. The three methods share no state besides
 * the view, and nothing here enforces an order between them; each builds its own service from
 * RetrofitFactory and hands the request and a subscriber to execute.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.api.BaseApi
import com.cyverel.baselibrary.data.bean.RobotBean
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.CheckOldCode
import com.cyverel.module_my.data.bean.SendOldPhoneBean
import com.cyverel.module_my.view.BeforePhoneView

class BeforePhonePresenter : BasePresenter<BeforePhoneView>(){

    /**
     * ticket and randStr pass unchanged to sendOldPhoneCode, and the spinner shown here is hidden
     * on both success and failure before the view is told the outcome.
     */
    fun sendOldPhone(ticket:String, randStr:String){
        mView.showLoading()
        // instance!! throws a NullPointerException if RetrofitFactory has no instance, so the
        // spinner shown above would stay up in that case.
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).sendOldPhoneCode(ticket,randStr),
            object :BaseSubscriber<SendOldPhoneBean>(mView){
                override fun onNext(t: SendOldPhoneBean) {
                    mView.hideLoading()
                    mView.sendSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    // e is nullable, and Kotlin's toString on a null reference yields the text
                    // "null", so sendError always receives a string.
                    mView.sendError(e.toString())
                }
            })
    }

    /**
     * Unlike sendOldPhone, this check shows and hides no loading indicator.
     */
    fun checkOldPhone (code:String){
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).checkOldCode(code),
            object :BaseSubscriber<CheckOldCode>(mView){
                override fun onNext(t: CheckOldCode) {
                    mView.checkOldSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.checkOldError(e.toString())
                }
            })
    }

    fun checkUserQCloud(){
        execute(RetrofitFactory.instance!!.create(BaseApi::class.java).checkUserRobot(),
            object:BaseSubscriber<RobotBean>(mView){
                override fun onNext(t: RobotBean) {
                    // The base subscriber's onNext runs before the view callback here; the other
                    // handlers in this file skip the super call.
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
