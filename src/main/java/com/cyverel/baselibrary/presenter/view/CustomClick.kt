/*
 * Callback reporting a click on an item by section and row.
 */
package com.cyverel.baselibrary.presenter.view

/**
 * 自定义项目点击接口
 */
interface CustomClick {
    fun customClick(section:Int,row:Int)
}
