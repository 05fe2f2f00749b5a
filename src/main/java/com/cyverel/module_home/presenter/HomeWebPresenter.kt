/*
 * Presenter bound to HomeWebView that defines no requests of its own.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_home.view.HomeWebView

class HomeWebPresenter : BasePresenter<HomeWebView>()
