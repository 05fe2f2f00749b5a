/*
 * Loads the user's messages through MyMessageApi and updates a user info field through MyApi,
 * reporting each result to mView. Each method shows loading and runs its call under a
 * BaseSubscriber bound to mView. It then passes the bean or the error string to the view and hides
 * loading only after that callback returns.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_my.data.api.MyApi
import com.cyverel.module_my.data.api.MyMessageApi
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.view.PersionalView

class PersionalPresenter : BasePresenter<PersionalView>() {
    fun getMyMessage() {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyMessageApi::class.java)
            .message()
            .execute(object : BaseSubscriber<MyMessageBean>(mView) {
                override fun onNext(t: MyMessageBean) {
                    mView.getMessageSuccess(t)
                    mView.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView.getMessageError(e.toString())
                    mView.hideLoading()
                }
            })

    }


    /**
     * info and type are passed unchanged to updateUserInfo and are not checked here. Whatever type
     * holds, the result goes to postNicknameSuccess or postNicknameError.
     */
    fun updateUserNickname(
        info:String,
        type: Int
    ) {
        mView.showLoading()
        RetrofitFactory.instance!!.create(MyApi::class.java)
            .updateUserInfo(info, type)
            .execute(object : BaseSubscriber<UpdateUserInfoBean>(mView) {
                override fun onNext(t: UpdateUserInfoBean) {
                    mView.postNicknameSuccess(t)
                    mView.hideLoading()
                }
                // For a null Throwable, e.toString() yields "null" rather than failing.
                override fun onError(e: Throwable?) {
                    mView.postNicknameError(e.toString())
                    mView.hideLoading()
                }

            })

    }


}
