/*
 * Presenter for OrderWebView that has no request methods of its own.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_home.view.OrderWebView

class OrderWebPresenter : BasePresenter<OrderWebView>()
