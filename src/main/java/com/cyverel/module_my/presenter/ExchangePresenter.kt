/*
 * Backs an exchange screen with three independent requests to MyApi. getIntegral loads the
 * integral list, getExchange sends typeId to the exchange endpoint, and log loads a record list.
 * Each shows a spinner, hides it in both callbacks, and reports to ExchangeView through its own
 * success and error pair. The methods share only the view, so they may be called in any order.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.ExchangeBean
import com.cyverel.module_my.data.bean.ExchangeRedBean
import com.cyverel.module_my.data.bean.LogBean
import com.cyverel.module_my.view.ExchangeView

class ExchangePresenter : BasePresenter<ExchangeView>() {


    fun getIntegral(){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyApi::class.java).integral(),
            object :BaseSubscriber<ExchangeBean>(mView){

                override fun onNext(t: ExchangeBean) {
                    mView.hideLoading()
                    mView.getListSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getListError(e.toString())
                }
            } )
    }

    /**
     * typeId goes straight into the exchange call, and unlike the other two methods, the view is
     * told the result before the spinner is hidden.
     */
    fun getExchange(typeId:Int){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyApi::class.java).exchange(typeId),
            object :BaseSubscriber<ExchangeRedBean>(mView){
                override fun onNext(t: ExchangeRedBean) {
                    mView.getExchangeSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getExchangeError(e.toString())
                    mView.hideLoading()
                }
            })
    }

    fun log() {
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyApi::class.java).log(),
            object :BaseSubscriber<LogBean>(mView){
                override fun onNext(t: LogBean) {
                    mView.hideLoading()
                    mView.logSuccess(t)
                }

                // The error text comes from toString, so a null Throwable arrives as "null".
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.logError(e.toString())
                }
            })
    }
}
