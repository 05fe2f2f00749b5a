/*
 * Declares an empty presenter bound to SettingView that sends no requests.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_my.view.SettingView

class SettingPresenter : BasePresenter<SettingView>() {
}
