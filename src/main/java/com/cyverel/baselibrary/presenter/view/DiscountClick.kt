/*
 * Callback reporting a click on an item by its string id.
 */
package com.cyverel.baselibrary.presenter.view

interface DiscountClick {
    fun click(id: String)
}
