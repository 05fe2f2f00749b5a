/*
 * Fetches paged YuanBao data through MoneyManagerApi and submits exchange codes through MyApi,
 * reporting each result to the attached YuanBaoView. Both methods follow the same order: show
 * loading, subscribe once, then hide loading before calling the success or error callback. As a
 * result, loading is already cleared when the view handles the result.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MoneyManagerApi
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.YuanBaoBean
import com.cyverel.module_my.data.bean.YuanBaoExchangeBean
import com.cyverel.module_my.view.YuanBaoView

class YuanBaoPresenter : BasePresenter<YuanBaoView>() {
    /**
     * page goes to the yuanbao request unchanged, and no bounds are checked here.
     */
    fun yuanbao(page : Int){
        mView?.showLoading()
        RetrofitFactory.getInstance()!!.create(MoneyManagerApi::class.java)
            .yuanbao(page)
            .execute(object : BaseSubscriber<YuanBaoBean>(mView!!){
                override fun onNext(t: YuanBaoBean) {
                    mView?.hideLoading()
                    mView?.getYuanBaoSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                    mView?.getYuanBaoError(e.toString())
                }
            })
    }
    /**
     * A view must be attached first, since the subscriber is built with mView!!. The error text is
     * e.toString(), which gives null when e is null.
     */
    fun yuanbaoExchange(code : String){
        mView?.showLoading()
        RetrofitFactory.getInstance()!!.create(MyApi::class.java)
            .yuanbaoExchange(code)
            .execute(object : BaseSubscriber<YuanBaoExchangeBean>(mView!!){
                override fun onNext(t: YuanBaoExchangeBean) {
                    mView?.hideLoading()
                    mView?.getExchangeSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                    mView?.getExchangeError(e.toString())
                }
            })
    }
}
