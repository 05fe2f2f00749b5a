/*
 * Drives an order confirmation screen. It asks OrderPresenter for an order quote, renders the
 * returned OrderBean, and lets the user change the coupon, the payment method and gold use; each
 * change sends a fresh getOrder request, and the answer re-renders the page. The selection lives
 * in bonusId, payId and useGold, which every getOrder and getPayDone call reads, while myBonusId
 * holds a coupon picked in the popup until it is confirmed. Placing the order either routes to
 * "/Order/pay" when the quote lists payment methods or calls getPayDone directly, and a successful
 * result opens OrderWebActivity and finishes this screen. Presenter results arrive through the
 * OrderView callbacks, popup taps through OnClick and Click, and the remark text through EventBus.
 */
package com.cyverel.module_home.activity

import android.location.Geocoder
import android.location.Location
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.pelberix.baselibrary.utils.AppUtils
import com.kotlin.base.widgets.BannerImageLoader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.PositionLinstener
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.LocationUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.adapter.NoUseAdapter
import com.cyverel.module_home.adapter.OrderGoodsInputAdapter
import com.cyverel.module_home.adapter.OrderPayListAdapter
import com.cyverel.module_home.data.bean.OrderBean
import com.cyverel.module_home.data.bean.PayDoneBean
import com.cyverel.module_home.presenter.OrderPresenter
import com.cyverel.module_home.view.OrderView
import com.cyverel.module_record.activity.OrderWebActivity
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_order.*
import org.jetbrains.anko.startActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.cyverel.baselibrary.data.bean.EventBean
import org.json.JSONObject
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Registered under this ARouter path so other modules can open the screen by path; the launching
 * intent is expected to carry a "gid" string extra.
 */
@Route(path = "/Order/order")
class OrderActivity : BaseMvpActivity<OrderPresenter>(),OrderView,OnClick, Click {
    /**
     * Created once in init and attached to the goods-input list only when a quote has goods_input
     * rows.
     */
    var goodsInputAdapter:OrderGoodsInputAdapter?=null
    /**
     * Rebuilt on every showDisCountPop call; the confirm and close handlers dismiss whichever
     * instance is current.
     */
    var popupWindow: PopupWindow? = null
    var discount_adapter: NoUseAdapter? = null
    var orderBean: OrderBean? = null
    /**
     * Coupon id picked inside the coupon popup but not yet applied; 0 means none is picked.
     */
    var myBonusId =0
    /**
     * Coupon id actually sent to the server; it only changes when the popup's confirm view is
     * tapped.
     */
    var bonusId = 0
    /**
     * Rebuilt on every showPayListPop call; click(position) dismisses it after a payment method is
     * chosen.
     */
    var pay_pop: PopupWindow? = null
    var adapter: OrderPayListAdapter? = null
    /**
     * Mirrors useGold as a boolean and decides which check icon isChose shows next.
     */
    var ischose = false
    /**
     * Starts at 0, is overwritten by the server's total_fee.pay_id on each successful quote, and
     * is changed locally only through click(position).
     */
    var payId = 0
    /**
     * Sent as 0 or 1 with every order and pay request.
     */
    var useGold = 0
    /**
     * en_name and symbol are read from SPUtils and joined as the currency prefix in front of every
     * amount that show() prints.
     */
    var en_name=""
    var symbol=""
    var type_money = ""
    /**
     * Customer-service URL built once in getData and passed to QiYuUtil.qiYu.
     */
    var url=""
    /**
     * Province and city text from reverse geocoding; it stays empty until a location fix resolves,
     * and it is sent with getPayDone.
     */
    var map=""
    var gid=""

    override fun bindLayout(): Int = R.layout.activity_order

    /**
     * init runs first because it creates mPresenter, which getOrder here and all later click
     * handlers depend on.
     */
    override fun initView() {
        init()
        getData()
        getLoaction()
        changeBar(com.cyverel.baselibrary.R.color.Gray_Five)
        EventBus.getDefault().register(this)
    }

    fun init() {
        mPresenter = OrderPresenter()
        //网络请求成功、失败的处理
        mPresenter.mView = this
        // The first quote uses the field defaults: no coupon (0), payId 0 and no gold (0).
        mPresenter.getOrder(bonusId,payId,useGold)
        goodsInputAdapter=OrderGoodsInputAdapter(this)
        order_goods_input_recycleview.layoutManager=LinearLayoutManager(this)
    }

    fun getData(){
        en_name = SPUtils.get(this, "en_name", "") as String
        symbol = SPUtils.get(this, "symbol", "") as String
        // A missing extra turns into the text "null" through Kotlin's nullable toString, not into
        // an empty string.
        gid=  intent.getStringExtra("gid").toString()
        // order_sn is left empty because no order exists yet at this point.
        url=BaseConstant.baseUrl + "qiyu_info.php?act=info&from=验证原手机号&uname=" + getUname() + "&uid=" + getUid() + "&order_sn=" + "" + "&version=" + getVersion()
    }

    /**
     * Runs all view updates in runOnUiThread. orderBean must be non-null and hold at least one
     * goods entry, because goods[0] is read without a check.
     */
    fun show() {
        runOnUiThread {
            order_scrollview.visibility=View.VISIBLE
            order_relativeLayout.visibility=View.VISIBLE
            // A rounded-corner radius of 10 pixels; disallowHardwareConfig keeps the bitmap in a
            // software config.
            val options = RequestOptions.bitmapTransform(RoundedCorners(10))
            options.diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()
            Glide.with(this@OrderActivity)
                    .load(orderBean!!.data.goods[0].goods_info.app_goods_thumb)
                    .apply(options)
                    .into(order_shop_image)
            order_shop_name.text = orderBean!!.data.goods[0].goods_info.goods_name
            order_shop_money.text =
                    "面额：" + orderBean!!.data.goods[0].goods_info.goods_money + orderBean!!.data.goods[0].goods_info.goods_unit
            order_shop_symbol.text = "单价:" + en_name + " " + symbol
            // Sets the price at 14dp except for its last two characters; see showText.
            showText(14, orderBean!!.data.goods[0].goods_info.user_price_num, order_shop_price)
            order_buy_number.text = "x" + orderBean!!.data.goods[0].goods_number
            // The gold row has three states: hidden, shown and tappable, or shown but disabled
            // with grey text.
            if (orderBean!!.data.gold_info.isShow_gold) {
                order_yuanbao_relativeLayout.visibility = View.VISIBLE
                if (orderBean!!.data.gold_info.isUse_gold) {
                    //可用
                    order_yuanbao_iv.visibility=View.VISIBLE
                    order_yuanbao_relativeLayout.isEnabled = true
                    // When msg contains the unit, as many trailing characters as the unit has are
                    // cut off and the unit is shown separately in the red view; for example, msg
                    // "Use 50 coins" with unit "coins" gives "Use 50 " plus "coins".
                    if (orderBean!!.data.gold_info.msg.indexOf(orderBean!!.data.gold_info.gold_money_unit) != -1) {
                        order_yuanbao_content_tv.setTextColor(BaseApplication.context.resources.getColorStateList(R.color.Black_Five))
                        order_yuanbao_content_tv.text = orderBean!!.data.gold_info.msg.substring(0, orderBean!!.data.gold_info.msg.length - orderBean!!.data.gold_info.gold_money_unit.length)
                        order_yuanbao_content_tv_red.text = orderBean!!.data.gold_info.gold_money_unit
                    } else {
                        order_yuanbao_content_tv.setTextColor(BaseApplication.context.resources.getColorStateList(R.color.Gray_Three))
                        order_yuanbao_content_tv.text = orderBean!!.data.gold_info.msg
                    }
                } else {
                    //不可用
                    order_yuanbao_content_tv.setTextColor(BaseApplication.context.resources.getColorStateList(R.color.Gray_Three))
                    order_yuanbao_content_tv.text = orderBean!!.data.gold_info.msg
                    order_yuanbao_content_tv_red.text =""
                    order_yuanbao_iv.visibility=View.GONE
                    // Disabling the row keeps taps from reaching orderClick, so isChose can only
                    // toggle gold when the server allows it.
                    order_yuanbao_relativeLayout.isEnabled = false
                }
            } else {
                //不显示
                order_yuanbao_relativeLayout.visibility = View.GONE
            }
            // The notice bar is shown only for a non-empty tip.
            if (orderBean!!.data.gold_info.tips != "") {
                order_notice_relativeLayout.visibility = View.VISIBLE
                order_notice_tv.text = orderBean!!.data.gold_info.tips
            } else {
                order_notice_relativeLayout.visibility = View.GONE
            }
            // With coupons available, the row shows either the applied discount or the count of
            // usable coupons, for example "3张" with its hint text.
            if (orderBean!!.data.bonus.size > 0) {
                //有可用优惠券
                if (bonusId != 0) {
                    order_discount_number.text = "- " + en_name + " " + symbol + type_money
                    order_discount_number.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Red_Three))
                    order_discount_number_desc.text = ""
                } else {
                    order_discount_number.text = orderBean!!.data.bonus.size.toString() + '张'
                    order_discount_number.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Red_Three))
                    order_discount_number_desc.text = "可用优惠券"
                    order_discount_number_desc.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Black_Five))
                }
            } else {
                order_discount_number.text = "无可用"
                order_discount_number_desc.text = ""
                order_discount_number.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Gray_Three))
            }
            // Whenever a coupon is applied, this overwrites the label set above with the server's
            // bonus_num, even when the bonus list is empty.
            if (bonusId != 0) {
                order_discount_number.text = "- " + en_name + " " + symbol + orderBean!!.data.total_fee.bonus_num
                order_discount_number.setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Red_Three))
            }
            if (orderBean!!.data.goods_input.size==0){
                //开始隐藏
                order_goods_input_recycleview.visibility=View.GONE
            }else{
                order_goods_input_recycleview.visibility=View.VISIBLE
                // The adapter receives the whole data object, not only goods_input.
                goodsInputAdapter!!.setData(orderBean!!.data)
                order_goods_input_recycleview.adapter=goodsInputAdapter
            }
            order_total_price_tv.text = en_name + " " + symbol + orderBean!!.data.total_fee.goods_price_num
            //可用余额
            if (orderBean!!.data.total_fee.surplus_num == "0.00") {
                order_balance_rl.visibility = View.GONE
            } else {
                order_balance_rl.visibility = View.VISIBLE
                order_balance_tv.text = "- " + en_name + " " + symbol + orderBean!!.data.total_fee.surplus_num
                order_balance_title.text = "余额（可用" + en_name + " " + symbol + orderBean!!.data.total_fee.userSurplus_num + "）"
            }
            order_pay_price_symbol_tv.text = en_name + " " + symbol//实付款
            // The amount to pay and the total both show amount_no_fee_num, at 16dp and 15dp
            // respectively.
            showText(16, orderBean!!.data.total_fee.amount_no_fee_num, order_pay_price_amount_tv)
            order_all_symbol.text = en_name + " " + symbol//总价
            showText(15, orderBean!!.data.total_fee.amount_no_fee_num, order_all_money)
            if (orderBean!!.data.goods[0].goods_info.is_spike!=1) {
                orderBean!!.data.goods[0].goods_info.is_group_purchase
            }
        }
    }

    /**
     * Called after every successful quote, so the loader, the animation and the click listener are
     * set up again on each refresh.
     */
    fun setBannerData(){
        activity_order_banner.setImageLoader(BannerImageLoader())//设置Banner加载方式
        //设置banner样式
        activity_order_banner.setBannerAnimation(Transformer.Default)
        // Each slide stays 2000 ms.
        activity_order_banner.setDelayTime(2000)
        activity_order_banner.setIndicatorGravity(BannerConfig.CENTER)
        val bannerList: ArrayList<String> = ArrayList()
        // The banner and its header are shown only when the quote has images; start() is still
        // called when they are hidden.
        if (orderBean != null && orderBean!!.data.images.size >0){
            activity_order_banner.visibility=View.VISIBLE
            activity_order_banner_header.visibility=View.VISIBLE
            orderBean!!.data.images.forEach {
                bannerList.add(it.img)
            }
            activity_order_banner.setImages(bannerList)
        }else{
            activity_order_banner.visibility=View.GONE
            activity_order_banner_header.visibility=View.GONE
        }
        activity_order_banner.start()
        // Hands the tapped image bean to the banner's setClickMethod, indexed by the slide
        // position.
        activity_order_banner.setOnBannerListener { position ->
            activity_order_banner.setClickMethod(orderBean!!.data.images[position])
        }
    }
    /**
     * 优惠券列表
     */
    fun showDisCountPop() {
        // Dims the activity window to half alpha while the popup is open; the dismiss listener
        // restores it.
        val contentView = LayoutInflater.from(this).inflate(R.layout.no_discount_pop, null)
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        popupWindow = PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT,AppUtils.dpToPx(this,516F), true)
        popupWindow!!.contentView = contentView
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = false
        // 设置显示的位置
        popupWindow!!.showAtLocation(order_title, Gravity.BOTTOM, 0, 0)
        val noDiscountTv = contentView.findViewById<TextView>(R.id.no_discount_pop_tv)
        val closeIv = contentView.findViewById<ImageView>(R.id.no_discount_pop_close)
        val mRecycleView = contentView.findViewById<RecyclerView>(R.id.no_discount_pop_recycleview)
        val title = contentView.findViewById<TextView>(R.id.no_discount_pop_title)
        val leftButton = contentView.findViewById<TextView>(R.id.no_discount_pop_left_button)
        val rightButton = contentView.findViewById<TextView>(R.id.no_discount_pop_right_button)
        title.text = "选择优惠劵"
        // The tab labels carry the counts of the usable and unusable coupon lists.
        leftButton.text = "可用优惠劵(" + orderBean!!.data.bonus.size + ')'
        rightButton.text = "不可用优惠劵(" + orderBean!!.data.noUseBonus.size + ')'
        leftButton.setSelected(true)
        rightButton.setSelected(false)
        // The left tab's handler is a separate closure that is given both tabs, the confirm view
        // and the list.
        leftButton.setOnClickListener(OrderActivityShowDisCountPopClosure(this, leftButton, rightButton, noDiscountTv, mRecycleView))
        rightButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Acts only when the right tab is not already selected; it switches the list to
                // noUseBonus.
                if (!rightButton.isSelected()) {
                    leftButton.setSelected(false)
                    rightButton.setSelected(true)
                    discount_adapter!!.setListBeans(orderBean!!.data.noUseBonus)
                    // Because the left tab was just deselected, the else branch runs: the confirm
                    // view is hidden and the adapter gets "22".
                    if (leftButton.isSelected()) {
                        noDiscountTv.visibility = View.VISIBLE
                        discount_adapter!!.setUse("11")
                        mRecycleView.adapter = discount_adapter
                    } else {
                        noDiscountTv.visibility = View.GONE
                        discount_adapter!!.setUse("22")
                        mRecycleView.adapter = discount_adapter
                    }
                }
            }
        })
        // Created after the tab listeners are attached; they read the field when tapped, so they
        // see this instance.
        discount_adapter = NoUseAdapter(this)
        if (leftButton.isSelected()) {
            //可用
            discount_adapter!!.setUse("11")
            mRecycleView.adapter = discount_adapter
        } else {
            discount_adapter!!.setUse("22")
            mRecycleView.adapter = discount_adapter
        }
        // Taps on coupon rows come back through onClick(position).
        discount_adapter!!.setClick(this as OnClick)
        // Marks the coupon that is still tentatively picked, so a pick made before closing the
        // popup shows again when it reopens.
        discount_adapter!!.setId(myBonusId.toString())
        discount_adapter!!.setListBeans(orderBean!!.data.bonus)
        mRecycleView.layoutManager = LinearLayoutManager(this)
        mRecycleView.adapter = discount_adapter
        noDiscountTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Confirming copies the tentative pick into bonusId and asks for a new quote;
                // closing with the X leaves bonusId unchanged.
                bonusId = myBonusId
                mPresenter.getOrder(bonusId, payId, useGold)
                popupWindow!!.dismiss()
            }
        })
        closeIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow!!.dismiss()
            }
        })
        //关闭后变成原来屏幕的透明度
        popupWindow!!.setOnDismissListener {
            // Runs on every dismissal, whether from confirm, close or outside code, and restores
            // full window alpha.
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
    }

    /**
     * 支付方式列表
     */
    fun showPayListPop() {
        // Uses the same dimming, size and anchor as the coupon popup.
        val contentView = LayoutInflater.from(this).inflate(R.layout.order_pay_list_pop, null)
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        pay_pop = PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT,AppUtils.dpToPx(this,516F), true)
        pay_pop!!.contentView = contentView
        pay_pop!!.isFocusable = true
        pay_pop!!.isOutsideTouchable = false
        // 设置显示的位置
        pay_pop!!.showAtLocation(order_title, Gravity.BOTTOM, 0, 0)
        val closeIv = contentView.findViewById<ImageView>(R.id.orde_pay_list_pop_close)
        val mRecycleView = contentView.findViewById<RecyclerView>(R.id.orde_pay_list_pop_recycleview)
        adapter = OrderPayListAdapter(this)
        adapter!!.setOnClick(this as Click)
        // Pre-checks the payment method currently in payId.
        adapter!!.setCheck(payId.toString())
        adapter!!.setList(orderBean!!.data.payments)
        mRecycleView.layoutManager = LinearLayoutManager(this)
        mRecycleView.adapter = adapter
        closeIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pay_pop!!.dismiss()
            }
        })
        //关闭后变成原来屏幕的透明度
        pay_pop!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
    }

    /**
     * Enables Facebook SDK auto-init before logging a "fb_mobile_purchase" event; it is called
     * only after a successful getPayDone.
     */
    fun logSentFriendRequestEvent() {
        FacebookSdk.setAutoInitEnabled(true)
        val logger = AppEventsLogger.newLogger(this)
        logger.logEvent("fb_mobile_purchase")
    }
    /**
     * Asks LocationUtils for a fix and reverse-geocodes it into map.
     */
    fun getLoaction(){
        val locationUtils = LocationUtils.getInstance(this)
        locationUtils!!.showLocation(object : PositionLinstener {
            override fun clickLinstener(location: Location?) {
                println(location)
                if (location != null) {
                    Log.e(
                        "getLoaction",
                        "纬度：" + location.latitude.toString() + "经度：" + location.longitude
                    )
                    val geocoder = Geocoder(this@OrderActivity, Locale.getDefault())
                    try {
                        // Requests at most one address; an IOException is printed and leaves map
                        // as it was.
                        val fromLocation = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                        if (fromLocation != null && fromLocation.size != 0) {

                            // Joins admin area and locality with no separator, treating a null
                            // part as empty; for example, "Ontario" and "Toronto" give
                            // "OntarioToronto".
                            map= (fromLocation[0].adminArea ?: "") +(fromLocation[0].locality ?: "")
                            Log.e("getLoaction",map.toString())
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }
    /**
     * One click dispatcher for the screen's views, selected by view id.
     */
    fun orderClick(view: View){
        when(view.id){
            R.id.order_discount_relativeLayout->{
                showDisCountPop()
            }
            R.id.order_back->{
                //结束该页面
                AppManager.getInstance().finishActivity(this)
            }
            R.id.order_btn->{
                Log.e("order_btn",bonusId.toString())
                Log.e("order_btn",payId.toString())
                Log.e("order_btn",useGold.toString())
                //付款
                if (orderBean!!.data.payments.size>0){
                    ARouter.getInstance().build("/Order/pay")
                        .withString("boundsID",bonusId.toString())
                        .withString("note",order_remark_tv.text.toString())
                        .withString("gid",gid)
                        .withString("useGold",useGold.toString())
                        .withString("payId",payId.toString())
                        .navigation()
                }else{
                    //请求完成订单
                    mPresenter.getPayDone(bonusId,order_remark_tv.text.toString(),payId,map,useGold)
                }
            }
            // Opens customer service with the uname, uid and URL prepared in getData.
            R.id.order_title_service->{
                //联系客服
                QiYuUtil.qiYu(getUname(),getUid(),url)
            }
            // RemarkActivity sends the remark back through remark(bean).
            R.id.order_remark_tv->{
                //订单备注
                startActivity<RemarkActivity>()
            }
            R.id.order_yuanbao_relativeLayout->{
                //元宝支付
                isChose()
            }
        }
    }
    /**
     * Applies an absolute size in dp to every character except the last two, which keep the view's
     * default size; for example, "12.50" at 14 gives "12." at 14dp and "50" unchanged. money needs
     * at least two characters, because a shorter string gives a negative span end, which setSpan
     * rejects.
     */
    fun showText(size:Int,money:String,textView: TextView){
        val str = money
        val spannableString = SpannableString(str)
        //开始设置
        spannableString.setSpan(
            AbsoluteSizeSpan(size, true),0,
            str.length-2,SpannableString.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.setText(spannableString)
    }
    /**
     * Flips gold use between 0 and 1, swaps the check icon and asks for a new quote with the new
     * useGold.
     */
    fun isChose() {
        if (ischose) {
            Glide.with(this@OrderActivity)
                    .load(R.mipmap.no_check)
                    .into(order_yuanbao_iv)
            ischose = false
            useGold=0
        } else {
            Glide.with(this@OrderActivity)
                    .load(R.mipmap.check)
                    .into(order_yuanbao_iv)
            ischose = true
            useGold = 1
        }
        mPresenter.getOrder(bonusId,payId,useGold)
    }

    /**
     * Toggles the tentative coupon without a request: if myBonusId is 12, tapping the coupon with
     * id 12 sets it to 0, and tapping id 7 sets it to 7.
     */
    override fun onClick(position: Int) {
        order_discount_relativeLayout.visibility = View.VISIBLE
        if (myBonusId == orderBean!!.data.bonus[position].bonus_id.toInt()) {
            myBonusId = 0
        } else {
            myBonusId = orderBean!!.data.bonus[position].bonus_id.toInt()
        }
        discount_adapter!!.setId(myBonusId.toString())
    }

    /**
     * A payment pick is applied at once: payId is set, a new quote is requested and the popup
     * closes.
     */
    override fun click(position: Int) {
        payId=orderBean!!.data.payments[position].pay_id
        mPresenter.getOrder(bonusId,payId,useGold)
        pay_pop!!.dismiss()
    }

    /**
     * Code 1 is a valid quote, code 40003 sends the user to login, and any other code shows the
     * server's msg.
     */
    override fun getOrderSuccess(bean: OrderBean) {
        if (bean.code==1){
            orderBean= OrderBean()
            orderBean=bean
            // The server's pay_id replaces any local choice, so the quote decides which payment
            // method is active.
            payId=orderBean!!.data.total_fee.pay_id
            show()
            setBannerData()
        }else if (bean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Reports the failed request by passing the current selection as JSON, together with
     * BaseConstant.order and the error text, to the inherited error().
     */
    override fun getOrderError(error: String) {
        Log.e("getOrderError",error)
        Toast.makeText(this,"订单信息获取失败",Toast.LENGTH_SHORT).show()
        // LinkedHashMap keeps insertion order, so the JSON reads in this order, for example
        // {"bonusId":"0","payId":"3","useGold":"1"}.
        error_map=LinkedHashMap()
        error_map!!.put("bonusId",bonusId.toString())
        error_map!!.put("payId",payId.toString())
        error_map!!.put("useGold",useGold.toString())
        error(BaseConstant.order, Gson().toJson(error_map), error)
    }

    /**
     * On code 1, logs the purchase, opens OrderWebActivity with the returned url and order_sn, and
     * finishes this screen; codes 40003 and others are handled as in getOrderSuccess.
     */
    override fun getPaySuccess(bean: PayDoneBean) {
        if (bean.code==1){
            logSentFriendRequestEvent()
            //创建JSON对象
            val json = JSONObject()
            json.put("payId", payId)
            json.put("brandId", "")
            json.put("buyDevice", "AndroidApp")
            json.put("orderSn", bean.data.order_sn)
            json.put("goodsId", gid)
            startActivity<OrderWebActivity>(
                "url" to bean.data.url,
                "order_sn" to bean.data.order_sn
            )
            //结束该页面
            AppManager.getInstance().finishActivity(this)
        }else if (bean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same reporting as getOrderError, with the geocoded map added and BaseConstant.payDone as the
     * key.
     */
    override fun getPayError(error: String) {
        Log.e("getPayError",error)
        error_map=LinkedHashMap()
        error_map!!.put("bonusId",bonusId.toString())
        error_map!!.put("payId",payId.toString())
        error_map!!.put("map",map)
        error_map!!.put("useGold",useGold.toString())
        error(BaseConstant.payDone, Gson().toJson(error_map), error)
        Toast.makeText(this,"提交订单失败，请重试",Toast.LENGTH_SHORT).show()
    }
    // RemarkActivity posts the remark it took as an EventBean
    @Subscribe
    fun remark(bean: EventBean) {
        // The remark text arrives in the bean's bonus field.
        order_remark_tv.text = bean.bonus
    }

    /**
     * Unregisters from EventBus before the base teardown, pairing with the register call in
     * initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData() {
    }
}
