/*
 * Callback that passes a WeixinAccount field's name and value.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface WeixinAccountView {
    fun weixinAccount(name:String,value:String)
}
