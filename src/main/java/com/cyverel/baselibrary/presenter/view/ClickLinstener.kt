package com.cyverel.baselibrary.presenter.view

/**
 * A callback, clickLinstener, that receives one int position.
 */
interface ClickLinstener {
    fun clickLinstener(position: Int)
}
