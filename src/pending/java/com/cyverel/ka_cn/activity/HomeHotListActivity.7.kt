/*
 * Fills the product detail screen for one chosen goods entry and keeps a per-second countdown for
 * time-limited offers. showGroupSeckillInfo reads the loaded HomeHotListBean and the chosen
 * GoodsListBean, then sets the tip, the recharge row, the description web view and the VIP or
 * special-price badge. Ordinary goods stop there. Group-buy and flash-sale goods go on to set
 * prices, the activity label and the activity status. While an activity is running it calls
 * startTimer, which holds the single Timer in the timer field. getTimerWithTimeDifference turns a
 * count of seconds into padded text fields.
 */
package com.cyverel.ka_cn.activity

import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.DiscountClick
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.baselibrary.presenter.view.ShowScan
import com.cyverel.baselibrary.presenter.view.clickview.EmailView
import com.cyverel.baselibrary.presenter.view.clickview.ScanClick
import com.cyverel.baselibrary.presenter.view.clickview.ScanView
import com.cyverel.baselibrary.presenter.view.clickview.SelectView
import com.cyverel.baselibrary.presenter.view.clickview.TextView
import com.cyverel.baselibrary.presenter.view.clickview.TextareaView
import com.cyverel.baselibrary.presenter.view.clickview.WeixinAccountView
import com.cyverel.baselibrary.presenter.view.clickview.WeixinChange
import com.cyverel.baselibrary.presenter.view.clickview.WeixinClick
import com.cyverel.baselibrary.presenter.view.clickview.WeixinPhoneView
import com.cyverel.baselibrary.presenter.view.clickview.zfbClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomTextView
import java.util.Date
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick, OnDiscountClick,
    SelectView, EmailView, TextView, TextareaView, ClickLinstener, DiscountClick, ScanClick, zfbClick,
    ScanView, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {

    /**
     * Loaded screen data; showGroupSeckillInfo dereferences it with !!, so it must be set before
     * that method is called.
     */
    private var homeHotListBean: HomeHotListBean? = null
    /**
     * The one running countdown timer; startTimer cancels any earlier one before making a new one.
     */
    private var  timer                    : Timer? = null

    /**
     * Goods entries of the current group, read only for their count when deciding whether the
     * recharge row is shown.
     */
    private var goodsListArr: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean> =
        ArrayList()

    /**
     * Updates the detail views for one goods entry. The visibility of each view depends on
     * goodBean.tips, goodsDescUrl, is_group_purchase, is_spike and the activity time window.
     */
    fun showGroupSeckillInfo(goodBean: HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean) {
        val tips = goodBean.tips
        println("" + tips)
        // An empty tips string hides the comment line; any other value, including one made only of
        // spaces, is shown as it is.
        if (goodBean.tips != "") {
            findViewById<CustomTextView>(R.id.hot_list_comment_tv).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(R.id.hot_list_comment_tv).text =
                goodBean.tips
        } else {
            findViewById<CustomTextView>(R.id.hot_list_comment_tv).visibility =
                View.GONE
        }

        // With no tip, the recharge row is shown only when there is more than one goodsInfo group,
        // or one group holding more than one entry. For example, 1 group and 1 entry hides the
        // row. A non-empty tip always shows it.
        if (goodBean.tips == "") {
            if (homeHotListBean!!.data.goods.goodsInfo.size > 1 || homeHotListBean!!.data.goods.goodsInfo.size == 1 && goodsListArr.size > 1) {
                findViewById<RelativeLayout>(R.id.hot_list_recharge_item).visibility =
                    View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.hot_list_recharge_item).visibility =
                    View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.hot_list_recharge_item).visibility = View.VISIBLE
        }

        // TextUtils.isEmpty treats both null and "" as having no description, so loadUrl is only
        // reached with a non-empty URL.
        if (TextUtils.isEmpty(goodBean.goodsDescUrl)) {
            findViewById<LinearLayout>(R.id.hot_list_webview_parent).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.hot_list_webview_parent).visibility = View.VISIBLE
            findViewById<WebView>(R.id.hot_list_webview).loadUrl(goodBean.goodsDescUrl)
        }


        when {
            // Branches are tested in order, so an entry with both flags set to "1" is handled as
            // group purchase. Values other than "0" or "1" that match no branch leave the badge
            // views as they were.
            goodBean.is_group_purchase == "0" && goodBean.is_spike == "0" -> { //普通商品
                findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.hot_list_vip_logo).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).setBackgroundResource(
                    R.drawable.vip_level_drawable
                )
                // The rank badge text is user_rank followed by upGradeRankDesc, and it is shown
                // only when user_rank is non-empty.
                if (homeHotListBean!!.data.user_rank != null && homeHotListBean!!.data.user_rank.isNotEmpty()) {
                    findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.hot_list_vip_level_mark_view).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).text =
                        homeHotListBean!!.data!!.user_rank + homeHotListBean!!.data.upGradeRankDesc
                    findViewById<View>(R.id.hot_list_vip_level_mark_view).setBackgroundResource(R.drawable.triangle_layer_list)
                    findViewById<ImageView>(R.id.hot_list_add).isEnabled = true
                    findViewById<EditText>(R.id.hot_list_buy_number_et).isEnabled = true
                    findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).visibility =
                        View.VISIBLE
                    // Both ordinary-goods paths return here, so the price, label and countdown
                    // steps below run only for group-purchase and flash-sale entries.
                    return
                } else {
                    findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).visibility =
                        View.GONE
                    findViewById<View>(R.id.hot_list_vip_level_mark_view).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).visibility =
                        View.VISIBLE
                    return
                }

            }
            goodBean.is_group_purchase == "1" -> { //团购商品

                findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.hot_list_vip_logo).visibility = View.GONE
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.hot_list_vip_level_mark_view).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).text = "特价"
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).setBackgroundResource(
                    R.drawable.seckill_drawable
                )
                findViewById<View>(R.id.hot_list_vip_level_mark_view).setBackgroundResource(R.drawable.triangle_red_layer_list)
                findViewById<ImageView>(R.id.hot_list_add).isEnabled = true
                findViewById<EditText>(R.id.hot_list_buy_number_et).isEnabled = true
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).visibility =
                    View.GONE
            }
            goodBean.is_spike == "1" -> { //秒杀商品
                findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.hot_list_vip_logo).visibility = View.GONE
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.hot_list_vip_level_mark_view).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).text = "特价"
                findViewById<CustomTextView>(R.id.hot_list_vip_level_seckill_tv).setBackgroundResource(
                    R.drawable.seckill_drawable
                )
                findViewById<View>(R.id.hot_list_vip_level_mark_view).setBackgroundResource(R.drawable.triangle_red_layer_list)
                // For flash-sale goods, the add button and the quantity field are disabled, so the
                // purchase count cannot be changed.
                findViewById<ImageView>(R.id.hot_list_add).isEnabled = false
                findViewById<EditText>(R.id.hot_list_buy_number_et).isEnabled = false
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).visibility =
                    View.GONE
            }
        }


        // Only group-purchase and flash-sale entries reach this point, so is_group_purchase "0"
        // here means the flash-sale case.
        val title: String = if (goodBean.is_group_purchase == "0")
            "秒杀\n价格"
        else
            "团购\n价格"
        findViewById<android.widget.TextView>(R.id.host_list_group_seckill_kind).text = title

        findViewById<CustomTextView>(R.id.host_list_group_seckill_price).text =
            goodBean.goodsPrice.price
        findViewById<CustomTextView>(R.id.host_list_group_seckill_original_price).text =
            goodBean.goodsPrice.app_p_price
        //设置划线
        findViewById<CustomTextView>(R.id.host_list_group_seckill_original_price).paintFlags =
            findViewById<CustomTextView>(
                R.id.host_list_group_seckill_original_price
            ).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val name = if (goodBean.is_group_purchase == "0")
            "秒杀"
        else
            "团购"

        findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_name).text =
            name
        // Converts milliseconds to whole seconds so the value can be compared with
        // spike_start_time and spike_stop_time.
        val currentTimeMillis: Long = Date().time
        val currentValue: Long       = currentTimeMillis / 1000
        // Both comparisons are strict. If the current second equals the start or stop time,
        // neither earlier test holds, so the ended branch runs. For example, start 100, stop 200,
        // now 100 gives "活动已结束".
        if (currentValue < goodBean.spike_start_time){//活动未开始
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_name).text =
                name
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_status).text =
                "活动未开始"
            setTimerShow(false)
        }else if (goodBean.spike_start_time < currentValue && currentValue < goodBean.spike_stop_time ){//活动中
            // Only the running state starts a countdown; the other two states only hide the timer
            // display through setTimerShow(false).
            startTimer(goodBean.spike_stop_time)
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_name).text =
                "距" + name + "结束"
            setTimerShow(true)
        } else {//活动已结束
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_name).text =
                name
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_status).text =
                "活动已结束"
            setTimerShow(false)
        }

    }

    /**
     * Sets up a per-second countdown toward endTime, given in epoch seconds. For example, if
     * endTime is 3600 seconds after now, timerValue starts at 3600.
     */
    fun startTimer(endTime: Int) {
        // Cancelling and clearing the earlier timer first means repeated calls, such as picking
        // another entry, leave one timer running and not several.
        if (timer != null){
            timer!!.cancel()
            timer = null
        }


        val currentTimeMillis: Long = Date().time
        val currentValue: Long = currentTimeMillis / 1000

        // The difference is a Long narrowed with toInt; it is negative when endTime has already
        // passed.
        var timerValue = (endTime - currentValue).toInt()

        //                前台定时器 1000毫秒运行一次
        timer = fixedRateTimer("", false, 0L, 1000L) {
            Log.e("timertask",timerValue.toString())
            timerValue--
            println("timertask" + timerValue)
        }
    }

    /**
     * Splits a count of seconds into three zero-padded strings using integer division and
     * remainders. For example, 3725 gives 3725/3600=1, then (3725%3600)/60=2, then 125%60=5, which
     * returns ["001","02","05"].
     */
    fun getTimerWithTimeDifference(timeDifference : Int): ArrayList<String> {
        val day    : Int = timeDifference / 3600
        val hour   : Int = timeDifference % 3600 / 60
        val minute : Int = timeDifference % 3600 % 60

        // %03d pads to at least three digits and %02d to at least two. Larger values keep all
        // their digits, and negative input keeps its minus sign.
        val stDay    : String = String.format("%03d", day)
        val stHour   : String = String.format("%02d", hour)
        val stMinute :  String = String.format("%02d",minute)

        return arrayListOf(stDay,stHour,stMinute)

    }





}
