/*
 * Callback that reports a scan click by its position.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface ScanClick {
    fun scanClick(position: Int)
}
