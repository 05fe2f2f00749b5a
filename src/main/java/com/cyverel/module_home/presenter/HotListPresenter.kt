/*
 * Serves the hot-list screen with four HomeApi requests: list data by type and id, a MoneyBean for
 * a goods id and number, adding goods to the cart, and receive_discount for a bonus id. Each call
 * creates a client from the shared Retrofit factory and hands the reply to one HotListView success
 * or error callback. The first three show loading before the request and hide it on both outcomes,
 * while getReceive shows none.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_home.data.api.HomeApi
import com.cyverel.module_home.data.bean.AddCartBean
import com.cyverel.module_home.data.bean.HomeHotListBean
import com.cyverel.module_home.data.bean.MoneyBean
import com.cyverel.module_home.data.bean.ReceiveBean
import com.cyverel.module_home.view.HotListView

class HotListPresenter : BasePresenter<HotListView>() {

    fun getHotListMsg(type: String, id: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).hotListMsg(type, id)
            .execute(object : BaseSubscriber<HomeHotListBean>(mView) {
                override fun onNext(t: HomeHotListBean) {
                    mView.hideLoading()
                    mView.getShopMsgSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    // On failure the error callback runs before hideLoading, the reverse of the
                    // success order.
                    mView.getShopMsgError(e.toString())
                    mView.hideLoading()
                }
            })
    }

    /**
     * goodsId and number go to the money request unchanged, both as strings.
     */
    fun getMoney(goodsId: String, number: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).money(goodsId, number)
            .execute(object : BaseSubscriber<MoneyBean>(mView) {
                override fun onNext(t: MoneyBean) {
                    mView.hideLoading()
                    mView.getMoneySuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getMoneyError(e.toString())
                }

            })
    }

    /**
     * goodsInput is forwarded unchanged together with the goods id and number.
     */
    fun getAddCart(goodsId: String, number: String, goodsInput: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(HomeApi::class.java).addCart(goodsId, number, goodsInput)
            .execute(object : BaseSubscriber<AddCartBean>(mView) {
                override fun onNext(t: AddCartBean) {
                    mView.hideLoading()
                    mView.addCartSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.addCartError(e.toString())
                }
            })

    }


    /**
     * Runs without showLoading, so neither path calls hideLoading. Errors go to receiverError,
     * whose name differs from receiveSuccess.
     */
    fun getReceive(bonusId: String) {
        RetrofitFactory.instance!!.create(HomeApi::class.java).receive_discount(bonusId)
            .execute(object : BaseSubscriber<ReceiveBean>(mView) {
                override fun onNext(t: ReceiveBean) {
                    mView.receiveSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.receiverError(e.toString())
                }
            })
    }
}
