/*
 * Reports a discount fetch as the shared DiscountBean or as an error string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.DiscountBean

interface UseDiscountView : BaseView {
    fun getDiscountSuccess(discountBean: DiscountBean)
    fun getDiscountError(error : String)
}
