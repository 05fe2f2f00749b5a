package com.cyverel.baselibrary.presenter

import com.kotlin.base.utils.NetWorkUtils
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.presenter.view.BaseView

open class BasePresenter<T : BaseView> {

    lateinit var mView: T

    fun checkNetWork(): Boolean {
        if (NetWorkUtils.isNetWorkAvailable(BaseApplication.context)) {
            return true
        } else {
            mView.onError("网络不可用")
        }
        return false
    }

    fun onDestory() {

    }
}
