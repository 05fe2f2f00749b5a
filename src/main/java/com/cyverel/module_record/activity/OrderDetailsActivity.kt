/*
 * Shows one order's details and turns the order's status into header text, icons, price rows,
 * button labels and visibility. initView runs init (presenter, header views, EventBus), then
 * getData (order_sn and service URL), then initAdapter, then asks the presenter for the details.
 * The presenter answers through the OrderDetailsView callbacks, and getDetsilsSuccess stores
 * orderDetailsBean and calls showOrderData. Click handlers and popups read that bean, so they
 * assume a successful load has already happened. The details are fetched again after a "refresh"
 * broadcast, a set annexFlag, or a successful cancel, after-sale cancel or receipt confirmation;
 * onDestroy releases the timer, popup, EventBus and receiver.
 */
package com.cyverel.module_record.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briberix.baselibrary.widgets.CustomTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.utils.XDPopupUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.OrderDetailsDescAdapter
import com.cyverel.module_record.adapter.OrderDetailsKaAdapter
import com.cyverel.module_record.adapter.OrderDetailsShopAdapter
import com.cyverel.module_record.adapter.SureManyOrderAdapter
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.FinishBean
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView
import com.google.gson.Gson
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_order_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 订单详情
 */
@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView, OrderClick {

    var shop_adapter: OrderDetailsShopAdapter? = null
    var ka_adapter: OrderDetailsKaAdapter? = null
    var desc_adapter:OrderDetailsDescAdapter? = null
    var timer: CountDownTimer? = null
    /**
     * Read from SPUtils key "aa" in getData; once it is 2, the bind-phone popup at the end of
     * showOrderData is no longer shown.
     */
    var num = 0
    /**
     * Fragments created by showFragment for the two QR tabs; hideFragment hides whichever of them
     * exist before a new one replaces the container.
     */
    var scan: Fragment? = null
    var withdraw: Fragment? = null

    lateinit var back: RelativeLayout
    lateinit var server: LinearLayout
    /**
     * Renames the JVM getter to getTitle_2 so this TextView property does not clash with
     * Activity.getTitle(), which returns a CharSequence.
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    /**
     * Service URL built in getData and passed to QiYuUtil.qiYu by the header button and by several
     * status branches.
     */
    var url = ""
    var content = ""
    /**
     * Taken from the last goods item with a non-empty qrcodeUrl; the withdraw tab opens only when
     * it equals "wechat".
     */
    var qrcodeType = ""
    var number = 0
    var type = 0
    /**
     * Null until the first response with code 1; every orderDetailsBean!! access below assumes
     * that response has arrived.
     */
    var orderDetailsBean: OrderDetailsBean? = null
    var schedule_pop: PopupWindow? = null
    var receiver: Receiver? = null
    /**
     * Display string for the order total, also saved to SPUtils under the order number as key.
     */
    var price = ""
    var receiveAdapter: SureManyOrderAdapter? = null
    /**
     * Replaced by getSureOrderListSuccess. The receipt popups, the select-all handler and onClick
     * all read and change the isSelect flags of this same list.
     */
    var sureOrderList = ArrayList<SureOrderBean.DataBean>()
    var selectAllBtn: ImageView? = null
    var sureReceiveBtn: Button? = null
    /**
     * The receipt popup currently shown; confirmReceiptSuccess dismisses it.
     */
    var xdpopupWindow: PopupWindow? = null

    @Autowired(name = "order_sn")
    @JvmField
    var order_sn: String = ""


    /**
     * Layout id the base activity inflates before initView runs.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_order_details
    }

    /**
     * Order matters: init creates mPresenter and binds back/title/server, which the later lines
     * use, and getData fills order_sn before the request is sent. initAdapter must run before any
     * response because showOrderData uses the adapters with !!.
     */
    override fun initView() {
        init()
        getData()
        initAdapter()
        // Asynchronous; the result arrives in getDetsilsSuccess or getDetailsError.
        mPresenter.getOrderDetails(order_sn)
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        server.setOnClickListener {
            //七鱼系統客服
            QiYuUtil.qiYu(uname,uid,url)
        }
        //广播接收者，用于刷新界面
        receiver = Receiver()
        // Any broadcast with action "refresh" reloads the details; the receiver is unregistered in
        // onDestroy.
        val filter = IntentFilter("refresh")
        registerReceiver(receiver, filter)

    }


    /**
     * When the stored annexFlag is 1, the details are fetched again and the flag is reset to 0, so
     * each setting of the flag triggers one reload.
     */
    override fun initData() {
        val annexFlag = SPUtils.get(this,"annexFlag",0)as Int
        if (annexFlag==1){
            mPresenter.getOrderDetails(order_sn)
            SPUtils.put(this,"annexFlag",0)
        }

    }


    fun init() {
        // The presenter is created and wired to this view by hand; no mPresenter call may come
        // before this line.
        this.mPresenter = OrderDetailsPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_server_back_rl)
        title = findViewById(R.id.include_server_title)
        server = findViewById(R.id.include_server_linearLayout)
        title.text = "订单详情"
        // Registers finish(FinishBean) as a subscriber; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }


    fun getData() {
        // The launching Intent must carry "order_sn"; without it the !! throws. Its value replaces
        // whatever ARouter injected.
        order_sn = intent.getStringExtra("order_sn")!!
        num = SPUtils.get(this,"aa",0)as Int
        Log.e("OrderDetails:getData",uname)
        Log.e("OrderDetails:getData",order_sn)
        // The query joins the account values, the order number and the version after the base URL.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=订单详情&uname=" + uname + "&uid=" + uid + "&order_sn=" + order_sn + "&version="+version

    }


    /**
     * Only layout managers are set here; the adapters are attached in showOrderData once data
     * exists. Nested scrolling is off so the lists inside the ScrollView scroll with the outer
     * view.
     */
    fun initAdapter() {
        shop_adapter = OrderDetailsShopAdapter(this)
        order_details_shop_rv.isNestedScrollingEnabled = false
        order_details_shop_rv.layoutManager = LinearLayoutManager(this)

        ka_adapter = OrderDetailsKaAdapter(this)
        order_details_kami_recycleview.isNestedScrollingEnabled=false
        order_details_kami_recycleview.layoutManager = LinearLayoutManager(this)

        desc_adapter = OrderDetailsDescAdapter(this)
        order_details_shop_details_rv.isNestedScrollingEnabled = false
        order_details_shop_details_rv.layoutManager = LinearLayoutManager(this)


    }

    /*
        *  设置 取消订单弹框
        * */
    var cancel_pop: PopupWindow? = null

    /**
     * Dims the window to alpha 0.4 and restores it to 1 on dismiss. The view with id
     * order_cancel_pop_cancel sends the cancel request; order_cancel_pop_sure only closes the
     * popup.
     */
    fun showCancelPop() {
        val view = LayoutInflater.from(this).inflate(R.layout.order_cancel_pop, null)
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes
        // The last argument makes the popup focusable, so the back key and outside taps close it
        // and the dismiss listener restores the alpha.
        cancel_pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        cancel_pop!!.contentView = view
        cancel_pop!!.isOutsideTouchable = true
        cancel_pop!!.isTouchable = true
        // title is used only as the anchor that supplies the window token; the popup is centred on
        // the screen.
        cancel_pop!!.showAtLocation(title, Gravity.CENTER, 0, 0)
        cancel_pop!!.setOnDismissListener {
            val attributes = window.attributes
            attributes.alpha = 1f
            window.attributes = attributes
        }
        val cancel = view.findViewById<TextView>(R.id.order_cancel_pop_cancel)
        val sure = view.findViewById<TextView>(R.id.order_cancel_pop_sure)
        cancel.setOnClickListener {
            //取消订单
            mPresenter.getCancel(order_sn)
            cancel_pop!!.dismiss()
        }
        sure.setOnClickListener {
            cancel_pop!!.dismiss()
        }
    }

    /**
     * Inner class so it can reach mPresenter and order_sn. Each matching broadcast re-requests the
     * current order.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e("onReceive", "123213")
            Log.e("onReceive", order_sn)
            mPresenter.getOrderDetails(order_sn)
        }
    }



    /**
     * Dispatches on the clicked view's id. Every branch except copy, close and the card-key button
     * reads orderDetailsBean, so clicks before the first load would throw.
     */
    @SuppressLint("ServiceCast")
    fun orderDetailsClick(view:View) {
        when (view.id) {
            R.id.record_item_copy -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Puts the plain order number on the clipboard through the legacy text property.
                cmb.text = order_sn
                val toast = Toast.makeText(this, "订单号已复制到剪切板", Toast.LENGTH_SHORT)
                toast.show()
            }

            R.id.order_details_payment_btn -> {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).getText().toString()
                // Checks run in this order: order_status_str_new[2] == "002" opens customer
                // service; order_status_str[2] of "001" or "008" opens pay_url; title "已完成" opens
                // the comment page for goods[0]; anything else opens goods[0]'s product page with
                // the order number as accountId.
                if (orderDetailsBean!!.data.order.order.order_status_str_new[2]=="002"){
                    QiYuUtil.qiYu(uname, uid, url)
                }else if (orderDetailsBean!!.data.order.order.order_status_str[2]=="001"
                    ||orderDetailsBean!!.data.order.order.order_status_str[2]=="008"){//付款
                    startActivity<OrderWebActivity>(
                            "url" to orderDetailsBean!!.data.order.order.pay_url
                    )
                }else if (orderDetailsBean!!.data.order.order.order_status_arr.title=="已完成"){//已完成去评论
                    ARouter.getInstance().build("/COMMENT/comment")
                        .withString("order_sn",order_sn)
                        .withString("goods_id",orderDetailsBean!!.data.order.goods.get(0).goods_id.toString())
                        .withString("goods_name",orderDetailsBean!!.data.order.goods.get(0).goods_name)
                        .withString("goods_thumb",orderDetailsBean!!.data.order.goods.get(0).goods_thumb.toString())
                        .navigation()
                }else{
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid",orderDetailsBean!!.data.order.goods.get(0).goods_id.toString())
                        .withString("accountId",order_sn)
                        .navigation()
                }
            }

            R.id.order_details_next_btn -> {
                // getVisibility() returns 0 for View.VISIBLE, so this button acts only while it is
                // shown.
                val ito = findViewById<CustomTextView>(R.id.order_details_next_btn).getVisibility()

                if (ito == 0) {
//验证为取消还是申请售后
                    if (orderDetailsBean!!.data.order.order.order_status_str[2]=="001"){
                        showCancelPop()
                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="002"){//申请售后
                        startActivity<AfterSaleActivity>(
                            "order_sn" to orderDetailsBean!!.data.order.order.order_sn
                        )
                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="003"){//联系客服
                        QiYuUtil.qiYu(uname, uid, url)

                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="005"
                             || orderDetailsBean!!.data.order.order.order_status_str[2]=="006"){
                        showSchedulePop(orderDetailsBean!!.data.order.order.order_sn)

                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="004"){
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid",orderDetailsBean!!.data.order.goods.get(0).goods_id.toString())
                            .withString("accountId",order_sn)
                            .navigation()

                        }


                }
            }
            R.id.order_details_kami_btn -> {
//查看卡密
                startActivity<KaMiActivity>(
                        "order_sn" to order_sn
                )
            }

            // Opens the activity banner's jump_url in the banner web view.
            R.id.order_details_alltocn_iv -> {
                ARouter.getInstance().build("/Banner/banner")
                        .withString("webview", orderDetailsBean!!.data.order.alltocn_activity.jump_url).navigation()

            }
            R.id.order_details_alltocn_close_iv -> {
                // Hides the banner only until the next showOrderData, which sets its visibility
                // from is_show again.
                findViewById<RelativeLayout>(R.id.order_details_alltocn_rl).visibility = View.GONE

            }
            R.id.order_details_zxing_withdraw_tv -> { //收款二维码
                // Only "wechat" enables the withdraw tab; other types just show a toast.
                if (qrcodeType!="wechat"){
                    val toast = Toast.makeText(this,"该功能暂未开通，敬请期待", Toast.LENGTH_SHORT)
                    toast.show()
                }else{
                    // The first view gets blue text on white and the second gray text on a gray
                    // background, marking withdraw as the active tab.
                    changeColor(
                        findViewById<CustomTextView>(R.id.order_details_zxing_withdraw_tv),
                        findViewById<TextView>(R.id.order_details_zxing_scan_tv),
                        R.color.blue, R.color.Gray_Three, R.color.colorWhite, R.color.Gray_Five
                    )
                    showFragment(0)
                }

            }
            // Mirrors the withdraw branch: the scan tab is highlighted and its fragment fills the
            // container.
            R.id.order_details_zxing_scan_tv -> { //扫码转账
                changeColor(findViewById<CustomTextView>(R.id.order_details_zxing_withdraw_tv),
                    findViewById<TextView>(R.id.order_details_zxing_scan_tv),
                    R.color.Gray_Three, R.color.blue, R.color.Gray_Five, R.color.colorWhite)
                showFragment(1)

            }
            R.id.order_details_further_information ->{//附件信息 跳转

                // Opens the attachment screen; the order number is passed under the key "singSn".
                startActivity<AnnexActivity>(
                    "singSn" to orderDetailsBean!!.data.order.order.order_sn

                )

            }
        }

    }


    // Shows the cancel-schedule popup over a dimmed window; the window alpha is restored on dismiss.
    fun showSchedulePop(ordersn:String) {
        val pop = LayoutInflater.from(this).inflate(R.layout.cancel_schedule_pop, null)
        //设置背景颜色 变暗
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        schedule_pop = PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        schedule_pop!!.setContentView(pop)
        schedule_pop!!.setOutsideTouchable(true)
        schedule_pop!!.setTouchable(true)
        schedule_pop!!.showAtLocation(title, Gravity.CENTER, 0, 0)

        schedule_pop!!.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp}
        )

        val cancel = pop.findViewById<TextView>(R.id.cancel_schedule_pop_cancel)
        val sure = pop.findViewById<TextView>(R.id.cancel_schedule_pop_sure)
        // Sends the after-sale cancel request with refund_new_id from the loaded order; the answer
        // arrives in getScheduleSuccess or getScheduleError.
        sure.setOnClickListener {
            mPresenter.getCancelAfter(ordersn,orderDetailsBean!!.data.order.order.order_refund.refund_new_id)
            schedule_pop!!.dismiss()
        }
        // This button only closes the popup, which also restores the window alpha.
        cancel.setOnClickListener { v -> schedule_pop!!.dismiss() }
    }

    /**
     * Assigning View.background calls setBackground(Drawable), which needs API 16 (JELLY_BEAN),
     * hence the annotation.
     */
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
        // For code "002" the time and description are fixed texts and the payment button label
        // comes from order_status_str_new[1]; the bottom-button logic and the description logic
        // further down can overwrite these again.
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
        // The adapter is re-attached on every load, so a refresh rebinds the whole list.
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
        // The listener is set again on every load, replacing the previous one; it sends
        // sureReceiveOrderRequest for the current order.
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
                // Among "cdkey" items, the last one with a non-empty card list supplies the card
                // list. With more than three cards the full-list button appears; for 5 cards it
                // reads "共5张卡密 >".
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
        // A non-empty gold_url is passed to start; it also suppresses the bind-phone popup at the
        // end of this method.
        if (orderDetailsBean!!.data.gold_url != "") {
            start(orderDetailsBean!!.data.gold_url)
        }
        findViewById<CustomTextView>(R.id.order_details_shop_shouxufei_price).text = "+ " + orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol + orderDetailsBean!!.data.order.total.pay_fee
        findViewById<CustomTextView>(R.id.order_details_needs_symbol).text = orderDetailsBean!!.data.order.order.currency.en_name + " " + orderDetailsBean!!.data.order.order.currency.symbol
        // This amount is overwritten at the end of the method with either amount or paid_amount,
        // depending on the status code.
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
            // For an unpaid order the payment button shows the server's buttton text and the other
            // button becomes "取消订单" (cancel order).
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

        // Codes "001", "007" and "008" show the amount still to pay under "需付款"; all other codes
        // show paid_amount under "实付款".
        if (orderDetailsBean!!.data.order.order.order_status_arr.code == "001"
                || orderDetailsBean!!.data.order.order.order_status_arr.code == "007"
                || orderDetailsBean!!.data.order.order.order_status_arr.code == "008") {
            findViewById<CustomTextView>(R.id.order_details_needs_text).text = "需付款："
            showText(orderDetailsBean!!.data.order.total.amount, findViewById<CustomTextView>(R.id.order_details_needs_money))
        } else {
            findViewById<CustomTextView>(R.id.order_details_needs_text).text = "实付款："
            showText(orderDetailsBean!!.data.order.total.paid_amount, findViewById<CustomTextView>(R.id.order_details_needs_money))
        }

        // For codes "002" to "006", when bindPhone is "0" and there is no gold_url, the bind-phone
        // popup appears at most once. num becomes 2 and is saved under "aa", and getData reads it
        // back on later visits.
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



    /**
     * Builds the receipt popup from sureOrderList. getSureOrderListSuccess calls this only with a
     * non-empty list, so first() has an element. One order gets the single-order layout; several
     * orders get a selectable list.
     */
    fun createSingleOrderReceive() {
        if (sureOrderList.size <= 1) {
            val bean = sureOrderList.first()
            //弹出窗口 一(确认一笔订单)
            val view = XDPopupUtils.createPopupView(this, R.layout.layout_sure_single_order, findViewById<ScrollView>(R.id.order_details_scrollview), true)
            xdpopupWindow = view
            //头部关闭
            val sure_single_order_closed = view.contentView.findViewById<RelativeLayout>(R.id.sure_single_order_closed)
            // Sets the window alpha back to 1 whenever the popup closes.
            view.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.attributes = lp
                }
            })
            //关闭点击事件
            sure_single_order_closed.setOnClickListener(OrderDetailsActivityCreateSingleOrderReceiveClosure2(view))
            //商品图片
            val single_sure_receive_image = view.contentView.findViewById<ImageView>(R.id.single_sure_receive_image)
            //设置 图片圆角角度
            val options = RequestOptions.bitmapTransform(RoundedCorners(20))
            //Glide修改指定圆角
            options.diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig().placeholder(R.mipmap.lion_gray)
            Glide.with(this).load(bean.goods_img).apply(options).into(single_sure_receive_image)
            //笔数
            val single_sure_receive_count_tex = view.contentView.findViewById<CustomTextView>(R.id.single_sure_receive_count_tex)
            // Shows the count as "共N笔"; goods_number 3 gives "共3笔".
            single_sure_receive_count_tex.text ="共"+ bean.goods_number+"笔"
            //确认收货
            val sure_single_order_sure_btn = view.contentView.findViewById<Button>(R.id.sure_single_order_sure_btn)
            sure_single_order_sure_btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Confirms the single order by its order_id; the answer arrives in
                    // confirmReceiptSuccess or confirmReceiptError.
                    mPresenter.confirmReceiptRequest(bean.order_id)
                }
            })
        } else {
            //弹出窗口 多(确认多笔订单)
            val view = XDPopupUtils.createPopupView(this, R.layout.layout_sure_many_order, findViewById<ScrollView>(R.id.order_details_scrollview))
            //动态加载
            val recyclerView = view.contentView.findViewById<RecyclerView>(R.id.sure_many_order_recycler_view)
            // Kept so that confirmReceiptSuccess can dismiss this popup.
            xdpopupWindow = view
            //头部关闭
            val sure_many_order_closed = view.contentView.findViewById<RelativeLayout>(R.id.sure_many_order_closed)
            view.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.attributes = lp
                }
            })
            //关闭点击事件
            sure_many_order_closed.setOnClickListener(OrderDetailsActivityCreateSingleOrderReceiveClosure5(view))
            //全选按钮
            val selectAllImage = view.contentView.findViewById<ImageView>(R.id.sure_many_order_select_all_image)
            selectAllBtn = selectAllImage
            // Only items from index 1 onward are checked. If all of them are selected, every item
            // is cleared; otherwise every item is selected. The first item is then forced back to
            // selected. [T,T,F] becomes all selected with label "(3)"; [T,T,T] becomes only the
            // first with "(1)".
            selectAllImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var count = 0
                    var bean_size = sureOrderList.size
                    var isAllSelect = true
                    //除第一笔外是否全部选中
                    for (j in 0..bean_size-1) {
                        if (j > 0){
                            if (!sureOrderList.get(j).isSelect){
                                isAllSelect = false
                            }
                        }
                    }
                    if (isAllSelect) {
                        for (bean in sureOrderList) {
                            bean.isSelect = false
                            Glide.with(this@OrderDetailsActivity).load(R.mipmap.blue_unselect).into(selectAllImage)
                        }
                    } else {
                        for (bean in sureOrderList) {
                            bean.isSelect = true
                            Glide.with(this@OrderDetailsActivity).load(R.mipmap.blue_select).into(selectAllImage)
                        }
                    }
                    //第一笔订单始终保持选中
                    if (sureOrderList.size > 0) {
                        sureOrderList.first().isSelect = true
                    }

                    for (bean in sureOrderList) {
                        if (bean.isSelect) {
                            count = count + 1
                        }
                    }
                    // sureReceiveBtn is assigned below, before this method returns, so it is set
                    // by the time a user can tap this image.
                    sureReceiveBtn!!.text = "确认收货" + " (" + count + ")"
                    receiveAdapter!!.setListBeans(sureOrderList, this@OrderDetailsActivity)
                }
            })
            //确认收货 按钮
            sureReceiveBtn = view.contentView.findViewById<Button>(R.id.sure_many_order_sure_btn)
            sureReceiveBtn!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Joins the selected order_ids with commas; ids "11" and "12" give "11,12".
                    // With nothing selected, an empty string is sent.
                    var ids = ""
                    for (bean in sureOrderList) {
                        if (bean.isSelect) {
                            if (ids.length < 1) {
                                ids = bean.order_id
                            } else {
                                ids = "$ids,${bean.order_id}"
                            }
                        }
                    }
                    mPresenter.confirmReceiptRequest(ids)
                }
            })

            //adapter
            receiveAdapter = SureManyOrderAdapter(this)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = receiveAdapter
            // The adapter gets the same list object, so toggles made in the adapter are seen by
            // the select-all and confirm handlers.
            receiveAdapter!!.setListBeans(sureOrderList, this)
        }
    }

    /**
     * Hides any existing tab fragments, then replaces the container with a new fragment that
     * ARouter builds with the whole order as a Parcelable. Every call creates a new instance.
     * Index 0 is withdraw, 1 is scan, and any other index only commits the hides.
     */
    fun showFragment(index: Int) {
        val fragmentManger = supportFragmentManager
        val fragmentTransaction = fragmentManger.beginTransaction()
        hideFragment(fragmentTransaction)
        when (index) {
            0 -> {
                withdraw = ARouter.getInstance().build("/Withdraw/withdraw").withParcelable("bean", orderDetailsBean).navigation() as Fragment?
                fragmentTransaction.replace(R.id.order_details_frameLayout, withdraw!!)
            }
            1 -> {
                scan = ARouter.getInstance().build("/Scan/scan").withParcelable("bean", orderDetailsBean).navigation() as Fragment?
                fragmentTransaction.replace(R.id.order_details_frameLayout, scan!!)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * Hides only fragments created earlier; a null field is skipped.
     */
    fun hideFragment(ft: FragmentTransaction) {
        if (withdraw != null) {
            ft.hide(withdraw!!)
        }
        if (scan != null) {
            ft.hide(scan!!)
        }
    }

    //改变TextView颜色
    fun changeColor(textView1: TextView, textView2: TextView, color1: Int, color2: Int, color3: Int, color4: Int) {
        textView1.setTextColor(resources.getColor(color1))
        textView2.setTextColor(resources.getColor(color2))
        textView1.setBackgroundResource(color3)
        textView2.setBackgroundResource(color4)
    }

    //对Textview内容大小不同显示
    fun showText(money: String, textView: TextView) {
        val ss = SpannableString(money)
        ss.setSpan(AbsoluteSizeSpan(16, true), 0, money.length - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = ss
    }

    //接收finish
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finish(bean: FinishBean) {
        if (bean.msg.equals("finish")) {
            AppManager.instance.finishActivity(this)
        }
    }
    /**
     * Shows the bind-phone prompt over a dimmed window; both buttons' listeners are built with the
     * popup so they can act on it.
     */
    fun showPhone(){
        val inflate = LayoutInflater.from(this).inflate(R.layout.order_phone_pop, null)
        //背景色
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        //创建PopupWindow对象
        val popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = inflate
        popupWindow.isOutsideTouchable = true
        popupWindow.showAtLocation(title, Gravity.CENTER, 0, 0)
        //销毁事件
        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

        val close = inflate.findViewById<TextView>(R.id.order_phone_pop_close)
        val btn = inflate.findViewById<TextView>(R.id.order_phone_pop_btn)
        close.setOnClickListener(OrderDetailsActivityShowPhoneClosure2(popupWindow))
        btn.setOnClickListener(OrderDetailsActivityShowPhoneClosure3(popupWindow))
    }


    /**
     * Counts down from second seconds, ticking every 1000 ms. Any previous timer is cancelled
     * first so repeated loads do not run two countdowns. onDestroy cancels the last one.
     */
    fun getCountDownTime(){
        var millisecond = (orderDetailsBean!!.data.order.order.order_status_arr.second).toLong()*1000

        timer?.cancel()
        timer = object : CountDownTimer(millisecond,1000){
            override fun onFinish() {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "催发货"
                findViewById<CustomTextView>(R.id.order_details_time).text = "付款成功！"
                findViewById<CustomTextView>(R.id.order_details_desc).text = "金牌客服正在为您极速发货"
            }

            // s is the remaining time in whole seconds, rounded down; with second "90" the first
            // tick reads "预计90秒内为您发货". While the countdown runs, the payment button reads "联系客服".
            override fun onTick(millisUntilFinished: Long) {
                val day = millisUntilFinished / (24 * 60 * 60 * 1000)
                val hourMillis = 60 * 60 * 1000L
                val min = (millisUntilFinished - millisUntilFinished / hourMillis * hourMillis) / (60 * 1000)
                val s = millisUntilFinished /1000

                findViewById<CustomTextView>(R.id.order_details_desc).text = "预计${s}秒内为您发货"
                findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "联系客服"
            }
        }
        timer!!.start()
    }

    /**
     * Code 1 stores and renders the order and saves the total string under the order number; for
     * "USD", "$" and amount "30.00" the saved value is "USD $30.00". Code 40003 opens the login
     * route, and any other code shows the server's message.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun getDetsilsSuccess(bean: OrderDetailsBean) {
        if (bean.code == 1) {
            orderDetailsBean = OrderDetailsBean()
            orderDetailsBean = bean
            showOrderData()
            price = orderDetailsBean!!.data.order.order.currency.en_name+" "+orderDetailsBean!!.data.order.order.currency.symbol+orderDetailsBean!!.data.order.total.amount
            SPUtils.put(this,order_sn,price)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Logs the error and reports it through error() with the orderDetails constant and a JSON body
     * such as {"orderSn":"<order number>"}, then shows a retry toast.
     */
    override fun getDetailsError(error: String) {
        Log.e("getDetailsError",error)
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.orderDetails,Gson().toJson(error_map),error)
        Toast.makeText(this,"订单详情请求失败，请重试",Toast.LENGTH_SHORT).show()

    }

    /**
     * On success the details are fetched again so the screen shows the new status; 40003 opens
     * login as in the other callbacks.
     */
    override fun getCancelSuccess(bean: OrderCancelBean) {
        if (bean.code == 1) {
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            mPresenter.getOrderDetails(order_sn)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same reporting as getDetailsError, but tagged with the orderCancel constant.
     */
    override fun getCancelError(error: String) {
        Log.e("getCancelError",error)
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.orderCancel,Gson().toJson(error_map),error)
        Toast.makeText(this,"订单取消失败，请重试",Toast.LENGTH_SHORT).show()
    }

    /**
     * Success reloads the details after the after-sale cancel.
     */
    override fun getScheduleSuccess(bean: CancelAfterSaleBean) {
        if (bean.code == 1) {
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            mPresenter.getOrderDetails(order_sn)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports under the afterCancel constant with the same orderSn map.
     */
    override fun getScheduleError(error: String) {
        Log.e("getCancelsError",error)
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.afterCancel,Gson().toJson(error_map),error)
        Toast.makeText(this,"取消失败，请重试",Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces sureOrderList with the server data; the popup opens only when at least one order
     * came back.
     */
    override fun getSureOrderListSuccess(bean: SureOrderBean) {
        if (bean.code == 1){
            sureOrderList = bean.data as ArrayList<SureOrderBean.DataBean>
            if (sureOrderList.size > 0)
                createSingleOrderReceive()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getSureOrderListError(error: String) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()
    }

    /**
     * Closes the receipt popup and reloads. xdpopupWindow is set by both branches of
     * createSingleOrderReceive.
     */
    override fun confirmReceiptSuccess(bean: confirmReceiveBean) {
        if (bean.code == 1){
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            xdpopupWindow!!.dismiss()
            mPresenter.getOrderDetails(order_sn)
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun confirmReceiptError(error: String) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()
    }
    /**
     * Stops the countdown so it no longer updates views, and undoes the EventBus and broadcast
     * registrations made in init and initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        cancel_pop?.dismiss()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(receiver)
    }

    /**
     * Called with type "3" after an item's selection changes; all other types are ignored.
     */
    override fun onClick(position: Int, type: String?) {
        if (type == "3"){
            var isSelect :Boolean = true
            var num : Int = 0
            // Unlike the select-all handler, this check includes the first item. [T,F,T] shows the
            // unselected icon and the label "确认收货 (2)".
            for (one in sureOrderList){
                if (!one.isSelect)
                    isSelect = false
                if (one.isSelect)
                    num++
            }

            if (isSelect){
                Glide.with(this).load(R.mipmap.blue_select).into(selectAllBtn!!)
            }else{
                Glide.with(this).load(R.mipmap.blue_unselect).into(selectAllBtn!!)
            }

            sureReceiveBtn!!.text = "确认收货 ("+num+")"

        }
    }

}
