/*
 * Rx subscriber base that ignores items and completion, and on any error only hides the view's
 * loading indicator.
 */
package com.cyverel.baselibrary.rx

import com.cyverel.baselibrary.presenter.view.BaseView

import rx.Subscriber

/**请求基类
 */
open class BaseSubscriber<T>(val baseView: BaseView) : Subscriber<T>() {

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        baseView.hideLoading()
    }

    override fun onNext(t: T) {
    }
}
