/*
 * Reports one fetch as KaBean on success or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.KaBean

interface KaView : BaseView {
    fun getKaSuccess(kaBean: KaBean)
    fun getKaError(error : String)
}
