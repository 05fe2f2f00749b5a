/*
 * Provides five methods over four MyApi calls for an OtherAccountView: association status with and
 * without a loading indicator, bindOther, unionld and updateUserInfo. Each method builds the
 * service from RetrofitFactory, sends one request through execute with a view-bound
 * BaseSubscriber, and calls a matching success or error method on the view. No request result is
 * stored in the presenter, so the methods share no state and can be called in any order.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.bean.AssociationBean
import com.cyverel.module_my.data.bean.AssociationStatusBean
import com.cyverel.module_my.data.bean.UnionidBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.view.OtherAccountView

class OtherAccountPresenter : BasePresenter<OtherAccountView>() {

    /**
     * Loading is hidden before the view is told the outcome, so the indicator is gone by the time
     * associationStatusSuccess or associationStatusError runs.
     */
    fun getAssociationStatus(type: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java).associationStatus(type)
            .execute(object : BaseSubscriber<AssociationStatusBean>(mView) {
                override fun onNext(t: AssociationStatusBean) {
                    mView.hideLoading()
                    mView.associationStatusSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.hideLoading()
                    mView.associationStatusError(e.toString())
                }
            })
    }

    /**
     * This field is nullable and starts as null. Its internal visibility lets other code in the
     * same module read or set it.
     */
    internal var list: ArrayList<AssociationStatusBean>? = null

    /**
     * Sends the same associationStatus request as getAssociationStatus and reports to the same
     * view methods, but never shows or hides loading. The view cannot tell from the callback which
     * of the two methods issued the request.
     */
    fun getAssociations(type: Int) {
        RetrofitFactory.instance!!.create(MyApi::class.java).associationStatus(type)
            .execute(object : BaseSubscriber<AssociationStatusBean>(mView) {
                override fun onNext(t: AssociationStatusBean) {
                    mView.associationStatusSuccess(t)
                }

                override fun onError(e: Throwable?) {
                    mView.associationStatusError(e.toString())
                }
            })
    }

    /**
     * All five values go to bindOther in declaration order. When omitted, useremail defaults to an
     * empty string, but callers can still pass null explicitly because the type is String?.
     */
    fun getAssociation(
        unionid: String,
        type: String,
        option: Int,
        openid: String,
        useremail: String? = ""
    ) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .bindOther(unionid, type, option, openid, useremail)
            .execute(object : BaseSubscriber<AssociationBean>(mView) {
                // Success is reported through associationsSuccess and failure through
                // associationError. Loading is hidden after either one.
                override fun onNext(t: AssociationBean) {
                    mView.associationsSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.associationError(e.toString())
                    mView.hideLoading()
                }
            })
    }

    /**
     * Sends code to MyApi.unionld and reports the UnionidBean. Loading is shown before the request
     * and hidden after the view callback.
     */
    fun getUnionid(code: String) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java).unionld(code)
            .execute(object : BaseSubscriber<UnionidBean>(mView) {

                override fun onNext(t: UnionidBean) {
                    mView.unionidSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.unionidError(e.toString())
                    mView.hideLoading()
                }

            })
    }

    /**
     * info and type are forwarded unchanged to updateUserInfo. The view learns the outcome through
     * skypeAndWhatsappSuccess or skypeAndWhatsappError, and loading is hidden afterwards.
     */
    fun skypeAndWhatsapp(info: String, type: Int) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java).updateUserInfo(info, type)
            .execute(object : BaseSubscriber<UpdateUserInfoBean>(mView) {

                override fun onNext(t: UpdateUserInfoBean) {

                    mView.skypeAndWhatsappSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {

                    mView.skypeAndWhatsappError(e.toString())
                    mView.hideLoading()
                }

            })
    }
}
