package com.cyverel.baselibrary.presenter.view

/**
 * A callback, onClick, that receives one int position.
 */
interface OnClick {
    fun onClick(position: Int)
}
