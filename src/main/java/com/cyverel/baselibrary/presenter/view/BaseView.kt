/*
 * Callback contract a presenter uses for loading indicators and errors.
 */
package com.cyverel.baselibrary.presenter.view

interface BaseView {

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 隐藏加载
     */
    fun hideLoading()

    /**
     * 错误信息
     */
    fun onError(text: String)
}
