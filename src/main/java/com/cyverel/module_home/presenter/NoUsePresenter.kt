/*
 * Presenter for NoUseView that adds no requests to its base class.
 */
package com.cyverel.module_home.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_home.view.NoUseView

class NoUsePresenter : BasePresenter<NoUseView>()
