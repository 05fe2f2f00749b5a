package com.cyverel.baselibrary.presenter.view

/**
 * A callback taking a position and a gid that may be null.
 */
interface OnDiscountClick {
    fun discountClick(position: Int, gid: String?)
}
