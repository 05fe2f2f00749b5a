/*
 * Callback reporting a click by its integer position alone.
 */
package com.cyverel.baselibrary.presenter.view

interface TypeClick {
    fun typeClick(position: Int)
}
