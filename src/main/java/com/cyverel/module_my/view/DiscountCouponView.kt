/*
 * Delivers all coupons as DiscountBean, which other discount views also receive, or an error
 * string.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.DiscountBean

interface DiscountCouponView : BaseView {
    fun getAllCouponSuccess(discountBean: DiscountBean)
    fun getAllCouponError(error : String)
}
