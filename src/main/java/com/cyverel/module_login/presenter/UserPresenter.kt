/*
 * Presenter bound to UserView that adds nothing beyond what BasePresenter supplies.
 */
package com.cyverel.module_login.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_login.view.UserView

class UserPresenter: BasePresenter<UserView>(){
}
