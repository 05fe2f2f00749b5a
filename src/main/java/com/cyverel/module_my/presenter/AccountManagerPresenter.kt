/*
 * Loads the account list and deletes an account for AccountManagerView. Each call shows loading
 * and builds a MyMessageApi service from the RetrofitFactory singleton. The bean or the error text
 * is then sent through a BaseSubscriber to the matching view callback.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.AccountDeleteBean
import com.cyverel.module_my.data.bean.AccountManagerBean
import com.cyverel.module_my.view.AccountManagerView

class AccountManagerPresenter:BasePresenter<AccountManagerView>() {
    var list:ArrayList<AccountManagerBean.Data> ?=null
    fun getAccount(){
        mView.showLoading()
        // The list request always sends the fixed argument "0". The view gets the raw bean and
        // decides what to show.
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).account_list("0").execute(object :BaseSubscriber<AccountManagerBean>(mView){
            override fun onNext(t: AccountManagerBean) {
                mView.getAccountSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getAccountError(e.toString())
                mView.hideLoading()
            }
        })
    }
    /**
     * 删除
     */
    fun getDelete(accountId :String){
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyMessageApi::class.java).delete_account(accountId)
            .execute(object : BaseSubscriber<AccountDeleteBean>(mView){
                // Loading is hidden before getDeleteSuccess runs, the reverse of the order used in
                // getAccount.
                override fun onNext(t: AccountDeleteBean) {
                    mView.hideLoading()
                    mView.getDeleteSuccess(t)
                }

                // The error reaches the view as e.toString(), which is "null" for a null
                // throwable.
                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.getDeleteError(e.toString())
                }

            })
    }
}
