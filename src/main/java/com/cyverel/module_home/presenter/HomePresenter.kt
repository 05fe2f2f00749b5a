/*
 * Runs the home screen's network calls. Each method builds a HomeApi client from the shared
 * Retrofit factory and sends the reply to one pair of HomeView success and error callbacks.
 * getHomeMsg and changeMoneyType wrap their request in the loading indicator, while jPush, alert
 * and homeCard show none. The methods share no state apart from mView, which every call reads, so
 * a view has to be bound before any of them runs.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_home.data.api.HomeApi
import com.cyverel.module_home.data.bean.AlertBean
import com.cyverel.module_home.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_home.data.bean.DiscountBean
import com.cyverel.module_home.data.bean.HomeBean
import com.cyverel.module_home.data.bean.JPushBean
import com.cyverel.module_home.view.HomeView

class HomePresenter : BasePresenter<HomeView>() {

    fun getHomeMsg() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).home()
            .execute(object : BaseSubscriber<HomeBean>(mView) {
                override fun onNext(t: HomeBean) {
                    mView.hideLoading()
                    mView.homeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    // Error text is delivered before loading is hidden, the reverse of the success
                    // path above.
                    mView.homeError(e.toString())
                    mView.hideLoading()
                }

            })
    }

    fun changeMoneyType(id: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).changeMoneyType(id)
            .execute(object : BaseSubscriber<ChangeMoneyTypeBean>(mView) {
                override fun onNext(t: ChangeMoneyTypeBean) {
                    // Here the result reaches the view before hideLoading on both paths.
                    mView.getChangeSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getChangeError(e.toString())
                    mView.hideLoading()
                }
            })
    }

    /**
     * Sends regid without a loading indicator; the outcome is visible only through jPushSuccess or
     * jPushError.
     */
    fun jPush(regid: String) {
        RetrofitFactory.instance!!.create(HomeApi::class.java).jPush(regid)
            .execute(object : BaseSubscriber<JPushBean>(mView) {
                override fun onNext(t: JPushBean) {
                    mView.jPushSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.jPushError(e.toString())
                }
            })
    }

    /**
     * Takes no arguments and shows no loading; the reply goes to getAlertSuccess or, as error
     * text, to getAlertError.
     */
    fun alert() {
        RetrofitFactory.instance!!.create(HomeApi::class.java).alert()
            .execute(object : BaseSubscriber<AlertBean>(mView) {
                override fun onNext(t: AlertBean) {
                    mView.getAlertSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getAlertError(e.toString())
                }

            })
    }


    /**
     * Posts a card status update for id through postUpdateCardStatus; the DiscountBean reply is
     * reported through the view's level callbacks.
     */
    fun homeCard(id: String) {
        RetrofitFactory.instance!!.create(HomeApi::class.java).postUpdateCardStatus(id)
            .execute(object : BaseSubscriber<DiscountBean>(mView) {
                override fun onNext(t: DiscountBean) {
                    mView.getLevelSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.getLevelError(e.toString())
                }

            })

    }

}
