/*
 * Marker interface for UserPresenter that declares nothing beyond BaseView.
 */
package com.cyverel.module_login.view

import com.cyverel.baselibrary.presenter.view.BaseView

interface UserView: BaseView {
}
