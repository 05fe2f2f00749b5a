/*
 * Position click callback; implementations inherit the type default and cannot restate it.
 */
package com.cyverel.baselibrary.presenter.view

interface OrderClick {
    //如果不传type 默认是1
    fun onClick(position: Int,type: String? = "1")
}
