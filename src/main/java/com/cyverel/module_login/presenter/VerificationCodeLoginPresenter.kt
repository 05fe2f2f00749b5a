/*
 * Sends the verification-code login screen's requests through Retrofit and routes each outcome to
 * the attached view. Every method creates a service from RetrofitFactory and passes its call, with
 * an anonymous BaseSubscriber, to execute. That subscriber forwards the bean to a view success
 * callback, or the error's text to the matching error callback. No state is kept beyond the
 * inherited mView, which every callback uses directly.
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
import com.cyverel.module_login.data.bean.LoginBean
import com.cyverel.module_login.data.bean.WeiXinBean
import com.cyverel.module_login.view.VerificationCodeLoginView

class VerificationCodeLoginPresenter: BasePresenter<VerificationCodeLoginView>(){

    // 获取验证码
    fun getVerificationCode(username: String, sendType: String, ticket: String, randStr: String) {
        // The !! makes a null factory instance throw NullPointerException before any request
        // starts.
        val retrofitFactory = RetrofitFactory.getInstance()
        // The fourth API argument is always an empty string, while ticket and randStr pass through
        // unchanged.
        execute(retrofitFactory!!.create(LoginApi::class.java).getVerificationCode(username, sendType, "", ticket, randStr), object: BaseSubscriber<LoginBean>(mView){
            override fun onNext(t: LoginBean) {
                // super runs first, so BaseSubscriber's own handling comes before the view
                // callback.
                super.onNext(t)
                mView.getVerificationCodeSuccess(t)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // e is nullable, so a null error reaches the view as the text "null"; otherwise it
                // arrives as the Throwable's toString.
                mView.getVerificationCodeError(e.toString())
            }
        })
    }

    /**
     * 登录
     * code: 验证码
     */
    fun login(username: String, password: String, bindType: String, unionid: String, openid: String, type: String? = "", code: String? = ""){

        val retrofitFactory = RetrofitFactory.getInstance()
        // Omitted type and code go out as empty strings and explicit nulls go out as null; the
        // last API argument is always empty.
        execute(retrofitFactory!!.create(LoginApi::class.java).getLogin(username, password, bindType, unionid, openid, type, code, ""), object: BaseSubscriber<LoginBean>(mView){
            // These overrides skip super, so only loginSuccess or loginError runs from this
            // subscriber.
            override fun onNext(t: LoginBean) {
                mView.loginSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.loginError(e.toString())
            }
        })
    }

    /**
     * 微信登录
     */
    fun getWeixinLogin(code: String){
        // Loading stays visible until either outcome has reached the view.
        mView.showLoading()
        val retrofitFactory = RetrofitFactory.getInstance()
        execute(retrofitFactory!!.create(LoginApi::class.java).WeixinLogin(code, "0"), object:BaseSubscriber<WeiXinBean>(mView){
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
     * 检测用户有没有注册
     * unionid: 唯一标识ID
     * type: 第三方登录账号标识
     * code: 验证码
     */
    fun tripartiteLoginRequest(unionid: String, type: String, useremail: String? = "", code: String? ="") {
        mView.showLoading()
        val retrofitFactory = RetrofitFactory.getInstance()
        execute(retrofitFactory!!.create(LoginApi::class.java).tripartiteLoginRequest(unionid, type, useremail, code), object : BaseSubscriber<LoginBean>(mView){
            override  fun onNext(t: LoginBean) {
                // type and useremail come back with the result, so the view can tell which account
                // kind and email the answer belongs to.
                mView.tripartiteSuccess(t, type, useremail)
                mView.hideLoading()
            }

            override  fun onError(e: Throwable?) {
                mView.tripartiteError(e.toString())
                mView.hideLoading()
            }
        })
    }

    //检测第三方登录
    fun checkOtherLogin(){

        mView.showLoading()


        val retrofitFactory = RetrofitFactory.getInstance()
        // Here hideLoading runs before the view callback, unlike the WeChat and third-party
        // requests.
        execute(retrofitFactory!!.create(LoginApi::class.java).chekcOtherLogin(), object: BaseSubscriber<CheckOtherLoginBean>(mView){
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
     * 检查用户的机器人验证状态
     */
    fun checkUserQCloud(){
        val retrofitFactory = RetrofitFactory.getInstance()
        // Goes through BaseApi rather than LoginApi.
        execute(retrofitFactory!!.create(BaseApi::class.java).checkUserRobot(), object : BaseSubscriber<RobotBean>(mView){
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
