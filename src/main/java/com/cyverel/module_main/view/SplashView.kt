/*
 * Callbacks a splash screen implements to receive launch info or an error message.
 */
package com.cyverel.module_main.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_main.api.bean.SplashBean

interface SplashView : BaseView{
    fun getLaunchInfoMsgSuccess(bean : SplashBean)

    fun getLaunchInfoMsgError(error :String)
}
