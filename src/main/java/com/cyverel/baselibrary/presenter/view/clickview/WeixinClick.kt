/*
 * Callback that passes a weixinClick field's name and its value.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface WeixinClick {
    fun weixinClick(name:String,value:String)
}
