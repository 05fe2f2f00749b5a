package com.cyverel.baselibrary.presenter.view

/**
 * A callback, discountPayClick, that receives one int position.
 */
interface DiscountPayClick {
    fun discountPayClick(position: Int)
}
