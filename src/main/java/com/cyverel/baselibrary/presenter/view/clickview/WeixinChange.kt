/*
 * Callback that reports a weixinchange event by its list position.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface WeixinChange {
    fun weixinchange(position:Int)
}
