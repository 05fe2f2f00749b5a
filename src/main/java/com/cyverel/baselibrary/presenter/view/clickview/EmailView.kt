/*
 * Callback that reports a clicked field's name and value.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface EmailView {
    fun emailClick(name: String, value: String)
}
