package com.cyverel.baselibrary.presenter.view

/**
 * A callback that hands the receiver one int position.
 */
interface Click {
    fun click(position: Int)
}
