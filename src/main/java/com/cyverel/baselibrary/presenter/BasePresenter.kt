/*
 * Base presenter holding a view, to which it reports network unavailability.
 */
package com.cyverel.baselibrary.presenter

import com.kotlin.base.utils.NetWorkUtils
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.presenter.view.BaseView

open class BasePresenter<T : BaseView> {

    /**
     * The setter is renamed because setMView below has the same JVM signature.
     */
    @set:JvmName("setMViewProperty")
    lateinit var mView: T

    /** Java-style setter: screens call both `mView = this` and `setMView(this)`. */
    fun setMView(view: T) {
        mView = view
    }

    /**
     * Returns false after calling onError, so mView must already be set.
     */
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
