package com.cyverel.module_record.activity

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.OrderDetailsDescAdapter
import com.cyverel.module_record.adapter.OrderDetailsKaAdapter
import com.cyverel.module_record.adapter.OrderDetailsShopAdapter
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView
import com.briberix.baselibrary.widgets.CustomTextView
import kotlin.jvm.JvmField

@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView, OrderClick {

    @Autowired(name = "order_sn")
    @JvmField
    var order_sn = ""
    private var orderDetailsBean: OrderDetailsBean? = null
    private var shop_adapter: OrderDetailsShopAdapter? = null
    private var desc_adapter: OrderDetailsDescAdapter? = null
    private var ka_adapter: OrderDetailsKaAdapter? = null
    private var qrcodeType = ""
    private var num: Int = 0

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun showOrderData() {
        //显示scrollview和relativeLayout
        findViewById<ScrollView>(R.id.order_details_scrollview).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.order_details_relativeLayout).visibility = View.VISIBLE

        //订单上面的标题部分
        if (orderDetailsBean!!.data.order.order.order_status_arr.title == "等待付款") {
            findViewById<CustomTextView>(R.id.order_details_title_status).text = "待付款"
        } else {
            findViewById<CustomTextView>(R.id.order_details_title_status).text = orderDetailsBean!!.data.order.order.order_status_arr.title
        }
        if (orderDetailsBean!!.data.order.order.order_status_arr.code == "002") {
            findViewById<CustomTextView>(R.id.order_details_time).text = "付款成功！"
            findViewById<CustomTextView>(R.id.order_details_desc).text = "金牌客服正在为您极速发货"
            findViewById<CustomTextView>(R.id.order_details_payment_btn).text = orderDetailsBean!!.data.order.order.order_status_str_new[1].toString()
        } else {
            findViewById<CustomTextView>(R.id.order_details_time).text = orderDetailsBean!!.data.order.order.order_status_arr.desc
        }

        //订单标题前面的图标
        when (orderDetailsBean!!.data.order.order.order_status_arr.title) {
            "已完成" ->
                run {
                    Glide.with(this@OrderDetailsActivity)
                            .load(com.cyverel.baselibrary.R.drawable.finsh_alright)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                            .into(findViewById<ImageView>(R.id.order_details_title_image))
                }
            "已取消" ->
                run {
                    Glide.with(this@OrderDetailsActivity)
                            .load(com.cyverel.baselibrary.R.mipmap.finish)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                            .into(findViewById<ImageView>(R.id.order_details_title_image))
                }
            "等待付款" ->
                run {
                    Glide.with(this@OrderDetailsActivity)
                            .load(com.cyverel.baselibrary.R.mipmap.payment)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                            .into(findViewById<ImageView>(R.id.order_details_title_image))
                }
            "待发货" ->
                run {
                    Glide.with(this@OrderDetailsActivity)
                            .load(com.cyverel.baselibrary.R.mipmap.payment)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                            .into(findViewById<ImageView>(R.id.order_details_title_image))
                }
            else ->
                run {
                    Glide.with(this@OrderDetailsActivity)
                            .load(com.cyverel.baselibrary.R.mipmap.ship)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                            .into(findViewById<ImageView>(R.id.order_details_title_image))
                }
        }

        //商品列表数据
        shop_adapter!!.setData(orderDetailsBean!!.data)
        findViewById<RecyclerView>(R.id.order_details_shop_rv).adapter = shop_adapter

        //商品详情列表数据
        desc_adapter!!.setData(orderDetailsBean!!.data)
        findViewById<RecyclerView>(R.id.order_details_shop_details_rv).adapter = desc_adapter

        //pay_explain有值且order_status为0时，显示支付说明
        if (orderDetailsBean!!.data.pay_explain.isNotEmpty() && orderDetailsBean!!.data.order.order.order_status == 0) {
            findViewById<LinearLayout>(R.id.order_details_pay_introduce_back_view).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.order_details_pay_introduce_text).text = orderDetailsBean!!.data.pay_explain
        } else {
            findViewById<LinearLayout>(R.id.order_details_pay_introduce_back_view).visibility = View.GONE
        }

        //活动图片，is_show为1时显示
        if (orderDetailsBean!!.data.order.alltocn_activity.is_show == 1) {
            findViewById<RelativeLayout>(R.id.order_details_alltocn_rl).visibility = View.VISIBLE
            Glide.with(this)
                    .load(orderDetailsBean!!.data.order.alltocn_activity.img_path)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                    .into(findViewById<ImageView>(R.id.order_details_alltocn_iv))
        } else {
            findViewById<RelativeLayout>(R.id.order_details_alltocn_rl).visibility = View.GONE
        }

        //shipping_status为1时显示确认收货按钮
        if (orderDetailsBean!!.data.order.order.shipping_status == 1) {
            findViewById<CustomTextView>(R.id.order_details_sure_receive_btn).visibility = View.VISIBLE
        } else {
            findViewById<CustomTextView>(R.id.order_details_sure_receive_btn).visibility = View.GONE
        }
        findViewById<CustomTextView>(R.id.order_details_sure_receive_btn).setOnClickListener {
            mPresenter.sureReceiveOrderRequest(order_sn)
        }

        //二维码和卡密
        for (i in 0..orderDetailsBean!!.data.order.goods.size - 1) {
            //二维码
            if (orderDetailsBean!!.data.order.goods[i].qrcodeUrl != "") {
                findViewById<RelativeLayout>(R.id.order_details_zxing_relativeLayout).visibility = View.VISIBLE
                qrcodeType = orderDetailsBean!!.data.order.goods[i].qrcodeType
                changeColor(findViewById<CustomTextView>(R.id.order_details_zxing_withdraw_tv), findViewById<TextView>(R.id.order_details_zxing_scan_tv), R.color.Gray_Three, R.color.blue, R.color.Gray_Five, R.color.colorWhite)
                showFragment(1)
            } else {
                findViewById<RelativeLayout>(R.id.order_details_zxing_relativeLayout).visibility = View.GONE
            }
            //卡密
            if (orderDetailsBean!!.data.order.goods[i].goods_type == "cdkey") {
                if (orderDetailsBean!!.data.order.goods[i].virtual_card != null && orderDetailsBean!!.data.order.goods[i].virtual_card.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.order_details_kami_rv).visibility = View.VISIBLE
                    ka_adapter!!.setData(orderDetailsBean!!.data.order.goods[i].virtual_card)
                    findViewById<RecyclerView>(R.id.order_details_kami_recycleview).adapter = ka_adapter
                    if (orderDetailsBean!!.data.order.goods[i].virtual_card.size > 3) {
                        findViewById<Button>(R.id.order_details_kami_btn).visibility = View.VISIBLE
                        findViewById<Button>(R.id.order_details_kami_btn).text = "共" + orderDetailsBean!!.data.order.goods[i].virtual_card.size + "张卡密 >"
                    }
                }
            }
        }

        //订单号等信息
        findViewById<CustomTextView>(R.id.order_details_order_sn_tv).text = Html.fromHtml("<font>订单编号：</font>" + "<font color=\"#363D4F\">" + orderDetailsBean!!.data.order.order.order_sn + "</font>")
        findViewById<CustomTextView>(R.id.order_details_buy_time).text = Html.fromHtml("<font>下单时间：</font>" + "<font color=\"#363D4F\">" + orderDetailsBean!!.data.order.order.add_time + "</font>")
        findViewById<CustomTextView>(R.id.order_details_pay_tv).text = Html.fromHtml("<font>支付方式：</font>" + "<font color=\"#363D4F\">" + orderDetailsBean!!.data.order.order.pay_name + "</font>")

        //商品价格信息
        findViewById<CustomTextView>(R.id.order_details_shop_total_price).text = orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.goods_price

        //如果值为0.00即代表没有，就不显示，其它的类似
        if (orderDetailsBean!!.data.order.total.surplus == "0.00") {
            findViewById<RelativeLayout>(R.id.order_details_shop_yue_relativeLayout).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.order_details_shop_yue_price).text = "-" + orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.surplus
        }
        if (orderDetailsBean!!.data.order.total.bonus == "0.00") {
            findViewById<RelativeLayout>(R.id.order_details_shop_youhuiquan_relativeLayout).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.order_details_shop_youhuiquan_price).text = "-" + orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.bonus
        }
        if (orderDetailsBean!!.data.order.total.gold_money_usd != "0.00") {
            findViewById<RelativeLayout>(R.id.order_details_shop_yaunbao_relativeLayout).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.order_details_shop_yaunbao_price).text = "- " + orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.gold_money_usd
        } else {
            findViewById<RelativeLayout>(R.id.order_details_shop_yaunbao_relativeLayout).visibility = View.GONE
        }
        if (orderDetailsBean!!.data.gold_url != "") {
            start(orderDetailsBean!!.data.gold_url)
        }
        findViewById<CustomTextView>(R.id.order_details_shop_shouxufei_price).text = "+ " + orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.pay_fee
        findViewById<CustomTextView>(R.id.order_details_needs_symbol).text = orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol
        showText(orderDetailsBean!!.data.order.total.amount, findViewById<CustomTextView>(R.id.order_details_needs_money))
        if (orderDetailsBean!!.data.order.order.postscript == "") {
            findViewById<LinearLayout>(R.id.order_details_remark_rl).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.order_details_remark_tv).text = orderDetailsBean!!.data.order.order.postscript
        }


        //底部按钮状态
        if (orderDetailsBean!!.data.order.order.order_status_arr.title == "已取消") {
            findViewById<CustomTextView>(R.id.order_details_next_btn).visibility = View.GONE
            findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.GONE
            //闪购或is_jump为0时不显示再来一单按钮
            if (orderDetailsBean!!.data.order.goods[0].is_spike != "1") {
                if (orderDetailsBean!!.data.order.goods[0].is_jump != "0") {
                    findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "再来一单"
                    findViewById<CustomTextView>(R.id.order_details_payment_btn).setTextColor(resources.getColor(R.color.Blue))
                    findViewById<CustomTextView>(R.id.order_details_payment_btn).background = resources.getDrawable(R.drawable.record_btn_next)
                    findViewById<CustomTextView>(R.id.order_details_next_btn).background = resources.getDrawable(R.drawable.order_details_cancel_background)
                } else {
                    findViewById<CustomTextView>(R.id.order_details_payment_btn).visibility = View.GONE
                }
            } else {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).visibility = View.GONE
            }
        } else if (orderDetailsBean!!.data.order.order.order_status_arr.title == "等待付款") {
            findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.GONE
            findViewById<CustomTextView>(R.id.order_details_payment_btn).text = orderDetailsBean!!.data.order.order.order_status_arr.buttton
            findViewById<CustomTextView>(R.id.order_details_next_btn).text = "取消订单"
            findViewById<CustomTextView>(R.id.order_details_next_btn).background = resources.getDrawable(R.drawable.record_cancel_background)
            findViewById<CustomTextView>(R.id.order_details_payment_btn).background = resources.getDrawable(com.cyverel.baselibrary.R.drawable.record_btn_payment)
        } else if (orderDetailsBean!!.data.order.order.order_status_arr.title == "待发货") {
            //更多信息按钮的显示
            when (orderDetailsBean!!.data.showVerify) {
                0 -> {
                    findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.GONE
                }
                1 -> {
                    findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.VISIBLE
                }
                2 -> {
                    findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.GONE
                }
            }
            //不是闪购且is_jump不为0时显示催发货按钮
            if (orderDetailsBean!!.data.order.goods[0].is_spike != "1" && orderDetailsBean!!.data.order.goods[0].is_jump != "0") {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "催发货"
                findViewById<CustomTextView>(R.id.order_details_next_btn).text = orderDetailsBean!!.data.order.order.order_status_arr.buttton
                findViewById<CustomTextView>(R.id.order_details_payment_btn).setTextColor(resources.getColor(R.color.Blue))
                findViewById<CustomTextView>(R.id.order_details_payment_btn).background = resources.getDrawable(R.drawable.record_btn_next)
                findViewById<CustomTextView>(R.id.order_details_next_btn).background = resources.getDrawable(R.drawable.order_details_cancel_background)
            } else {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).visibility = View.GONE
                findViewById<CustomTextView>(R.id.order_details_next_btn).text = orderDetailsBean!!.data.order.order.order_status_arr.buttton
                findViewById<CustomTextView>(R.id.order_details_next_btn).background = resources.getDrawable(R.drawable.order_details_cancel_background)
            }
        } else if (orderDetailsBean!!.data.order.order.order_status_arr.title == "已完成") {
            findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.GONE
            //显示再来一单按钮
            findViewById<CustomTextView>(R.id.order_details_next_btn).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.order_details_next_btn).text = "再来一单"
            findViewById<CustomTextView>(R.id.order_details_next_btn).setTextColor(resources.getColor(R.color.Blue))
            findViewById<CustomTextView>(R.id.order_details_next_btn).background = resources.getDrawable(R.drawable.record_cancel_background)
            //去评价按钮
            findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "去评价"
            findViewById<CustomTextView>(R.id.order_details_payment_btn).setTextColor(resources.getColor(R.color.White))
            findViewById<CustomTextView>(R.id.order_details_payment_btn).background = resources.getDrawable(com.cyverel.baselibrary.R.drawable.record_btn_payment)
        } else {
            //上面几种状态之外的所有状态
            findViewById<CustomTextView>(R.id.order_details_further_information).visibility = View.GONE
            findViewById<CustomTextView>(R.id.order_details_next_btn).text = orderDetailsBean!!.data.order.order.order_status_arr.buttton
            findViewById<CustomTextView>(R.id.order_details_next_btn).background = resources.getDrawable(R.drawable.order_details_cancel_background)
            //闪购、is_jump为0或待收货时不显示再来一单按钮
            if (orderDetailsBean!!.data.order.goods[0].is_spike != "1") {
                if (orderDetailsBean!!.data.order.goods[0].is_jump != "0") {
                    when {
                        orderDetailsBean!!.data.order.order.order_status_arr.title == "待收货" -> findViewById<CustomTextView>(R.id.order_details_payment_btn).visibility = View.GONE
                        else -> {
                            findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "再来一单"
                            findViewById<CustomTextView>(R.id.order_details_payment_btn).setTextColor(resources.getColor(R.color.Blue))
                            findViewById<CustomTextView>(R.id.order_details_payment_btn).background = resources.getDrawable(R.drawable.record_btn_next)
                        }
                    }
                } else {
                    findViewById<CustomTextView>(R.id.order_details_payment_btn).visibility = View.GONE
                }
            } else {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).visibility = View.GONE
            }
        }
        //订单描述文字
        if (orderDetailsBean!!.data.order.order.order_status_arr.code == "001") {
            findViewById<CustomTextView>(R.id.order_details_desc).text = "应付款：" + orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.amount
        } else if (orderDetailsBean!!.data.order.order.order_status_arr.code == "003") {
            findViewById<CustomTextView>(R.id.order_details_desc).text = "请确认并收货，如有疑问请联系客服"
        } else if (orderDetailsBean!!.data.order.order.order_status_arr.code == "004") {
            findViewById<CustomTextView>(R.id.order_details_desc).text = "期待再次光临"
        } else {
            if (orderDetailsBean!!.data.order.order.order_status_arr.showSecond == "1") {
                if (orderDetailsBean!!.data.order.order.order_status_arr.second.toInt() > 0) {
                    getCountDownTime()
                } else {
                    findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "催发货"
                    findViewById<CustomTextView>(R.id.order_details_desc).text = "金牌客服正在为您急速发货"
                }
            } else {
                findViewById<CustomTextView>(R.id.order_details_desc).text = "金牌客服正在为您急速发货"
            }
        }

        if (orderDetailsBean!!.data.order.order.order_status_arr.code == "001"
                || orderDetailsBean!!.data.order.order.order_status_arr.code == "007"
                || orderDetailsBean!!.data.order.order.order_status_arr.code == "008") {
            findViewById<CustomTextView>(R.id.order_details_needs_text).text = "需付款："
            showText(orderDetailsBean!!.data.order.total.amount, findViewById<CustomTextView>(R.id.order_details_needs_money))
        } else {
            findViewById<CustomTextView>(R.id.order_details_needs_text).text = "实付款："
            showText(orderDetailsBean!!.data.order.total.paid_amount, findViewById<CustomTextView>(R.id.order_details_needs_money))
        }

        when (orderDetailsBean!!.data.order.order.order_status_arr.code) {
            "002", "003", "004", "005", "006" -> if (orderDetailsBean!!.data.order.bindPhone == "0" && orderDetailsBean!!.data.gold_url == "") {
                if (num != 2) {
                    showPhone()
                    num = 2
                    SPUtils.put(this, "aa", num)
                }
            }
        }
    }


}
