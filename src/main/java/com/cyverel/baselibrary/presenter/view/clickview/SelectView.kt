/*
 * Callback that reports which position was selected.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface SelectView{
    fun select(position:Int)
}
