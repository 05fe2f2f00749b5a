/*
 * Callback reporting a clicked item position together with a required type.
 */
package com.cyverel.baselibrary.presenter.view

interface PayMangerClick {
    fun itemClick(postion: Int, type: String)
}
