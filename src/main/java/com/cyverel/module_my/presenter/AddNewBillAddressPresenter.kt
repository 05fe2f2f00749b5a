/*
 * Loads one billing address for editing and saves a new or edited address for
 * AddNewBillAddressView. Both calls show loading and build a MyApi service from the
 * RetrofitFactory singleton. Both return a BillAddressDetailBean through a BaseSubscriber, hiding
 * loading before the view callback runs.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.BillAddressDetailBean
import com.cyverel.module_my.view.AddNewBillAddressView

class AddNewBillAddressPresenter:BasePresenter<AddNewBillAddressView>() {

    /**
     * card_id picks the record whose details are fetched, and the result goes to
     * getEditDetailSuccess or getEditDetailError.
     */
    fun setEditOrAddData(card_id:String){
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .editDetailRequest(card_id).execute(object : BaseSubscriber<BillAddressDetailBean>(mView){
                override fun onNext(t: BillAddressDetailBean) {
                    mView.hideLoading()
                    mView.getEditDetailSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getEditDetailError(e.toString())
                }
            })
    }

    /**
     * All eleven fields are sent to addOrEditRequest in the order they are declared here.
     * is_default is the only Int, and the view gets the result through getAddOrEditSuccess or
     * getAddOrEditError.
     */
    fun addOrEdtiData(id:String,first_name:String,last_name:String,country_id:String,state_id:String,city:String,address:String,phone:String,zip_code:String,is_default:Int,type:String){
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .addOrEditRequest(id,first_name,last_name,country_id,state_id,city,address,phone,zip_code,is_default,type).execute(object :
                BaseSubscriber<BillAddressDetailBean>(mView){
                override fun onNext(t: BillAddressDetailBean) {
                    mView.hideLoading()
                    mView.getAddOrEditSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getAddOrEditError(e.toString())
                }
            })
    }
}
