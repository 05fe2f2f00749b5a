/*
 * Loads one page of coupons for a given status and page by passing both to the discount endpoint,
 * then reports the bean or the error text to DiscountCouponView.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.view.DiscountCouponView

class DiscountCouponPresenter : BasePresenter<DiscountCouponView>() {
    /**
     * page is forwarded as is, with no range check here, so a zero or negative page reaches the
     * server unchanged.
     */
    fun getDisCount(status:String,page:Int){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(MyMessageApi::class.java).discount(status,page),
            object :BaseSubscriber<DiscountBean>(mView){
                // The view gets the result before hideLoading runs, the reverse of the order in
                // the comment presenters.
                override fun onNext(t: DiscountBean) {
                    mView.getAllCouponSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getAllCouponError(e.toString())
                    mView.hideLoading()
                }
            })
    }
}
