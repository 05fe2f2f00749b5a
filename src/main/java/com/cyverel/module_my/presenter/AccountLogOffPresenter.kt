/*
 * Drives the account log-off screen with four requests: log-off requirements, a verification code,
 * code submission, and messages. Each one shows loading on the view and builds a service from the
 * RetrofitFactory singleton. It runs the call through execute with a BaseSubscriber tied to the
 * view, then sends the result or the error text to a matching view callback. The first, second and
 * fourth requests call the view callback before hiding loading, while the check request hides
 * loading first.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.LogOffBean
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.view.AccountLogOffView

class AccountLogOffPresenter:BasePresenter<AccountLogOffView>() {
    //获取注销要求信息
    fun getLogOffApplyForRequest(){
        mView.showLoading()
        // The same subscriber shape is used by every request here: onNext forwards the bean and
        // onError forwards e.toString(). A null throwable therefore arrives as the text "null".
        RetrofitFactory.instance!!.create(MyApi::class.java).logOffApplyForRequest().execute(object :BaseSubscriber<LogOffBean>(mView){
            override fun onNext(t: LogOffBean) {
                 mView.getLogOffApplyForLogSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getLogOffApplyForLogError(e.toString())
                mView.hideLoading()
            }
        })
    }

    //获取验证码
    fun getLogOffGetCodeRequest(type:String){
        mView.showLoading()
        // type is passed unchanged to logOffGetCodeRequest.
        RetrofitFactory.instance!!.create(MyApi::class.java).logOffGetCodeRequest(type).execute(object :BaseSubscriber<LogOffBean>(mView){
            override fun onNext(t: LogOffBean) {
                mView.getLogOffGetCodeSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getLogOffGetCodeError(e.toString())
                mView.hideLoading()
            }
        })

    }
    //提交验证码
    fun getLogOffCheckRequest(remark:String,type:String,logoff_type:String,code:String){
        mView.showLoading()
        // remark, type, logoff_type and code go to logOffCheckRequest in this order.
        RetrofitFactory.instance!!.create(MyApi::class.java).logOffCheckRequest(remark,type,logoff_type,code).execute(object :BaseSubscriber<LogOffBean>(mView){
            override fun onNext(t: LogOffBean) {
                // Loading is hidden before the view sees the result, so the callback can show new
                // UI without it being cleared afterwards.
                mView.hideLoading()
                mView.getLogOffCheckSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.getLogOffCheckError(e.toString())
            }
        })

    }
    //获取消息
    fun getMyMessage(){
        mView.showLoading()
        // This request uses MyMessageApi instead of MyApi, but it reports to the same view.
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).message().execute(object : BaseSubscriber<MyMessageBean>(mView){
            override fun onNext(t: MyMessageBean) {
                mView.getMessageSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getMessageError(e.toString())
                mView.hideLoading()
            }

        })
    }

}
