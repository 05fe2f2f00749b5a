/*
 * Countdown timer for shop details. Each tick writes the remaining time as hours, minutes and
 * seconds after a title prefix from the loaded shopDetailsBean. When the countdown finishes, it
 * asks the presenter to fetch the details for activity.gid again.
 */
package com.cyverel.ka_cn.activity

import android.os.CountDownTimer
import com.cyverel.ka_cn.R
import com.briberix.baselibrary.widgets.CustomTextView

class ShopDetailsActivityGetCountDownTimeClosure(val activity: ShopDetailsActivity, millisInFuture: Long,
        countDownInterval: Long):
        CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(mss: Long) {
        val days = mss / (1000 * 60 * 60 * 24)
        // Hours are the total and are not reduced by whole days. For example, 90,061,000 ms gives
        // 25 hours, then 61,000 ms left, which is 1 minute and 1 second.
        val hours = mss / (1000 * 60 * 60)
        val minutes = (mss - hours * (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (mss - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
        val time = activity.findViewById<CustomTextView>(R.id
                .shop_details_group_title_time_tv)
        // shopDetailsBean must already be loaded, or this throws.
        time.text = activity.shopDetailsBean!!.data.goodsInfo.groupPurchase
                .titleRightBottomStr +
                "   " + hours + "小时" + minutes + "分钟" + seconds + "秒"
    }

    override fun onFinish() {
        // reload the details once the countdown has run out
        activity.runOnUiThread {
            activity.mPresenter.getShopDetails(activity.gid)
        }
    }
}
