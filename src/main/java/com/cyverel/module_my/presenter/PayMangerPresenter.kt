/*
 * Sends three address requests through MyApi: one fetches a page of the address list, one marks a
 * card_id as the default address, and one deletes the address with that card_id. Each outcome is
 * reported to mView. Every method follows the same path: show loading, build the API from the
 * shared RetrofitFactory instance, run the call through execute with a BaseSubscriber bound to
 * mView, then hide loading and pass either the BillAddressBean or the error text to the matching
 * view callback. The presenter keeps no state of its own, so the methods can be called in any
 * order.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.BillAddressBean
import com.cyverel.module_my.view.PayMangerView

/**
 *  地址管理-P层
 */
class PayMangerPresenter : BasePresenter<PayMangerView>() {

    fun cardBillingListRequest( page: Int) {
        mView.showLoading()
        // If the factory instance is null, the !! throws a NullPointerException before any request
        // is sent, while the loading indicator is already showing.
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .cardBillingList(page)
            .execute(object : BaseSubscriber<BillAddressBean>(mView) {
                override fun onNext(t: BillAddressBean) {
                    mView.hideLoading()
                    mView.getBillAddressListSuccess(t)

                }

                // For a null Throwable, Kotlin's e.toString() returns the string "null", so the
                // error callback always receives a non-null message.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getBillAddrssListError(e.toString())
                }
            })

    }

    fun setDefaultAddress(card_id: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .defaultAddressRequest(card_id)
            .execute(object : BaseSubscriber<BillAddressBean>(mView) {
                override fun onNext(t: BillAddressBean) {
                    mView.hideLoading()
                    mView.getBillAddressDefaultAddressSuccess(t)

                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getBillAddrssDefaultAddressError(e.toString())
                }
            })


    }

    /**
     * The delete reply is parsed as the same BillAddressBean type that the list and
     * default-address calls use.
     */
    fun deleteAddress(card_id: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .deleteAddressRequest(card_id)
            .execute(object : BaseSubscriber<BillAddressBean>(mView) {
                override fun onNext(t: BillAddressBean) {
                    mView.hideLoading()
                    mView.getBillAddressDeleteAddressSuccess(t)

                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getBillAddrssDeleteAddressError(e.toString())
                }
            })


    }

}
