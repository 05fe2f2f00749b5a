/*
 * Callback that reports a zfbClick event by its list position.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface zfbClick {
    fun zfbClick(position:Int)
}
