/*
 * Callback that passes a WeixinPhone field's name and its value.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface WeixinPhoneView {
    fun weixinPhone(name:String,value:String)
}
