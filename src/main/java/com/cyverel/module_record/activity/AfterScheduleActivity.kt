/*
 * Shows the after-sale detail of one order. It takes order_sn and order_id from the fields that
 * ARouter's Autowired fills, asks AfterSchedulePresenter for the order details, and fills the
 * screen when the presenter calls back getDetsilsSuccess. The returned status title decides which
 * of the cancel, buy-again and contact buttons are visible. Cancelling goes through a confirmation
 * popup; a successful cancel sends a "finish" broadcast and closes the activity. init must run
 * before getData so that the presenter and header views exist.
 */
package com.cyverel.module_record.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.presenter.AfterSchedulePresenter
import com.cyverel.module_record.view.AfterScheduleView
import com.briberix.baselibrary.widgets.CustomTextView
import kotlin.jvm.JvmField

/**
 * Implements AfterScheduleView so the presenter can report detail and cancel results back here.
 * Each success callback branches on the response code: 1 means success, 40003 opens the login
 * route, and any other code shows the server's msg.
 */
class AfterScheduleActivity:BaseMvpActivity<AfterSchedulePresenter>(),AfterScheduleView {
    lateinit var back:RelativeLayout
    /**
     * Kotlin would generate getTitle() for this property, which clashes with Activity's own
     * getTitle(); the JvmName gives the getter a different JVM name.
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var server: LinearLayout
    /**
     * JvmField exposes a plain public field that ARouter's Autowired injection can write under the
     * given name; the empty string stays when no value is injected.
     */
    @JvmField
    @Autowired(name = "money")
    var money = ""
    @JvmField
    @Autowired(name = "order_sn")
    var order_sn = ""
    @JvmField
    @Autowired(name = "order_id")
    var order_id = ""
    /**
     * Kept so that onDestroy can dismiss a popup that is still showing; showCancelPop replaces it
     * on each call.
     */
    var cancel_pop: PopupWindow? = null
    /**
     * Built in getData and passed to QiYuUtil.qiYu by both the server button and the contact
     * button; it stays empty until getData runs.
     */
    var url = ""
    /**
     * Null until getDetsilsSuccess receives code 1; showData and the buy-again click read it with
     * !!, so both depend on a successful load first.
     */
    var orderDetailsBean: OrderDetailsBean? = null
    override fun bindLayout(): Int {
        return R.layout.activity_after_schedule
    }

    override fun initData() {
    }

    /**
     * init runs before getData because getData calls mPresenter, which init creates.
     */
    override fun initView() {

        init()
        getData()
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        server.setOnClickListener {
            QiYuUtil.qiYu(uname,uid,url)
        }

    }

    /**
     * Creates the presenter and points its mView at this activity so callbacks arrive here, then
     * binds the shared header views and sets the header title.
     */
    fun init(){
        mPresenter = AfterSchedulePresenter()
        mPresenter!!.mView = this
        back = findViewById(R.id.include_server_back_rl)
        title = findViewById(R.id.include_server_title)
        server = findViewById(R.id.include_server_linearLayout)
        title.text = "订单售后详情"

    }
    /**
     * order_sn goes into both the url query and the details request. money is then replaced by the
     * value SPUtils holds under the order_sn key, with an empty string as the default.
     */
    fun getData(){
        url = BaseConstant.baseUrl+"qiyu_info.php?act=info&from=订单详情&uname="+uname+"&uid="+uid+"&order_sn="+order_sn+"&version="+version
        Log.d("yiyi",order_sn)
        mPresenter!!.getOrderDetails(order_sn, order_id)
        money = SPUtils.get(this, order_sn, "") as String
    }
    /**
     * Copies the loaded order into the views. The image, name, quantity and face value all come
     * from goods[0], so only the first goods entry is shown.
     */
    fun showData(){
        findViewById<CustomTextView>(R.id.after_schedule_title_status).text =
            orderDetailsBean!!.data!!.order.order.order_status_arr_new.title
        // The contact link is shown only while the status title equals the in-progress title; any
        // other title hides it.
        if (orderDetailsBean!!.data!!.order.order.order_status_arr_new.title == "订单处理中"){
            findViewById<CustomTextView>(R.id.after_schedule_contact).visibility = View.VISIBLE
        }else{
            findViewById<CustomTextView>(R.id.after_schedule_contact).visibility = View.GONE
        }
        findViewById<CustomTextView>(R.id.after_schedule_desc_tv).text =
            "${orderDetailsBean!!.data!!.order.order.order_refund.desc_status}"
        Glide.with(this)
            .load(
                orderDetailsBean!!.data!!.order.goods[0].app_goods_thumb
            )
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .disallowHardwareConfig()
            )
            .into(findViewById<ImageView>(R.id.after_schedule_shop_image))
        findViewById<CustomTextView>(R.id.after_schedule_shop_title).text =
            orderDetailsBean!!.data!!.order.goods[0].goods_name
        // Html.fromHtml keeps the label in the default colour and draws the value in #363D4F; for
        // goods_number 2 the text is the label followed by a coloured 2.
        var s1 =
            "<font>数量：</font><font color=\"#363D4F\">" + orderDetailsBean!!.data!!.order.goods[0].goods_number + "</font>"
        findViewById<CustomTextView>(R.id.after_schedule_shop_number).text = Html.fromHtml(s1)
        var s2 =
            "<font>面额：</font><font color=\"#363D4F\">" + orderDetailsBean!!.data!!.order.goods[0].goods_money + "</font>" + "<font>" + "元" + "</font>"
        findViewById<CustomTextView>(R.id.after_schedule_shop_miane).text = Html.fromHtml(s2)
        // Both price lines are built as en_name, two spaces, symbol and amount; for example
        // en_name USD, symbol $ and amount 10 give "USD  $10". This line uses paid_amount, and the
        // next one uses goods_price.
        findViewById<CustomTextView>(R.id.after_schedule_back_price).text =
            orderDetailsBean!!.data!!.order.order.currency.en_name+"  "+
                    orderDetailsBean!!.data!!.order.order.currency.symbol+
                    orderDetailsBean!!.data!!.order.total.paid_amount
        findViewById<CustomTextView>(R.id.after_schedule_shop_price).text =
            orderDetailsBean!!.data!!.order.order.currency.en_name+"  "+
                    orderDetailsBean!!.data!!.order.order.currency.symbol+
                    orderDetailsBean!!.data!!.order.total.goods_price
        // Each optional refund field is written only when it is non-empty; otherwise the view is
        // cleared explicitly.
        if (orderDetailsBean!!.data!!.order.order.order_refund.apply_reason.length>0){
            findViewById<CustomTextView>(R.id.after_schedule_reason).text = "${orderDetailsBean!!.data!!.order.order.order_refund.apply_reason}"
        }else{
            findViewById<CustomTextView>(R.id.after_schedule_reason).text = ""
        }
        if (orderDetailsBean!!.data!!.order.order.order_refund.contact.length>0){
            // contact holds two parts joined by &&&, and they are shown back to back with no
            // separator, so "a&&&b" displays as "ab".
            var array = orderDetailsBean!!.data!!.order.order.order_refund.contact.split("&&&")
            findViewById<CustomTextView>(R.id.after_schedule_contract).text = array[0]+array[1]
        }else{
            findViewById<CustomTextView>(R.id.after_schedule_contract).text = ""
        }
        var s3 = "<font>订单编号：</font><font color=\"#363D4F\">" + orderDetailsBean!!.data!!.order.order.order_sn+"</font>"
        findViewById<CustomTextView>(R.id.after_schedule_sn_tv).text = Html.fromHtml(s3)
        var s4 = "<font>下单时间：</font><font color=\"#363D4F\">" + orderDetailsBean!!.data!!.order.order.add_time+"</font>"
        findViewById<CustomTextView>(R.id.after_schedule_buy_time).text = Html.fromHtml(s4)
        if (orderDetailsBean!!.data!!.order.order.order_refund.type.length>0){
            findViewById<CustomTextView>(R.id.after_schedule_back_way).text = "${orderDetailsBean!!.data!!.order.order.order_refund.type}"
        }else{
            findViewById<CustomTextView>(R.id.after_schedule_back_way).text = ""
        }
        if (orderDetailsBean!!.data!!.order.order.order_refund.question.length>0){
            findViewById<CustomTextView>(R.id.after_schedule_question_intro).text = "${orderDetailsBean!!.data!!.order.order.order_refund.question}"
        }else{
            findViewById<CustomTextView>(R.id.after_schedule_question_intro).text = ""
        }
    }
    /**
     * Dispatches on the clicked view's id; views with any other id do nothing.
     */
    fun afterClick(view:View){
        when(view.id){
            R.id.after_schedule_cancel->{
                showCancelPop()
            }
            R.id.after_schedule_copy->{
                // Copies the order_sn field, not the order number from the loaded bean.
                var cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setText(order_sn)
                var toast = Toast.makeText(this,"订单号已复制到剪切板",Toast.LENGTH_SHORT)
                toast.show()
            }
            // Opens the shop details route with the first goods' id as gid and order_sn as
            // accountId; this needs a completed load because of the !! on orderDetailsBean.
            R.id.after_schedule_again->{
                ARouter.getInstance().build("/Shopdetails/Shopdetails")
                    .withString("gid", "${orderDetailsBean!!.data!!.order.goods[0].goods_id}")
                    .withString("accountId",order_sn)
                    .navigation()
            }
            R.id.after_schedule_contact->{
                QiYuUtil.qiYu(uname,uid,url)
            }
        }
    }
    /**
     * Dims the activity window to alpha 0.4 while the popup shows. The dismiss listener restores
     * 1.0, so every way of closing, including an outside touch, undoes the dimming.
     */
    fun showCancelPop() {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.cancel_schedule_pop, null)
        //设置窗口背景色
        val window = window
        val wlBackground = window.attributes
        wlBackground.alpha = 0.4f
        window.attributes = wlBackground

        // 显示PopupWindow
        val view: View = title
        // The final true makes the popup focusable, so it receives outside touches and back
        // presses.
        cancel_pop = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        cancel_pop!!.setContentView(contentView)
        cancel_pop!!.setOnDismissListener(PopupWindow.OnDismissListener {
            val window = window
            val wlBackground = window.attributes
            wlBackground.alpha = 1.0f
            window.attributes = wlBackground
        })
        cancel_pop!!.setOutsideTouchable(true)
        cancel_pop!!.setTouchable(true)
        cancel_pop!!.showAtLocation(view, Gravity.CENTER, 0, 0)

        val pop_cancel = contentView.findViewById<TextView>(R.id.cancel_schedule_pop_cancel)
        val pop_sure = contentView.findViewById<TextView>(R.id.cancel_schedule_pop_sure)
        // Confirm sends the cancel request with order_id parsed to an Int and closes the popup at
        // once, before the result arrives through getCancelSuccess or getCancelsError.
        pop_sure.setOnClickListener {
            mPresenter!!.getCancelAfter(order_sn,Integer.parseInt(order_id))
            cancel_pop!!.dismiss()
        }
        pop_cancel.setOnClickListener {
            cancel_pop!!.dismiss()
        }

    }
    /**
     * On code 1 it stores the bean, fills the views, and then sets the three action buttons by
     * status title. The in-progress title shows only cancel, the rejected title shows only
     * contact-goods, and any other title shows only buy-again.
     */
    override fun getDetsilsSuccess(bean: OrderDetailsBean) {
        if (bean.code==1){
            orderDetailsBean = OrderDetailsBean()
            orderDetailsBean = bean
            showData()
            if (bean.data!!.order.order.order_status_arr_new.title == "订单处理中"){
                findViewById<CustomTextView>(R.id.after_schedule_again).visibility = View.GONE
                findViewById<CustomTextView>(R.id.after_schedule_cancel).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.after_schedule_contact_goods).visibility = View.GONE
            }else if (bean.data!!.order.order.order_status_arr_new.title == "审核拒绝"){
                findViewById<CustomTextView>(R.id.after_schedule_again).visibility = View.GONE
                findViewById<CustomTextView>(R.id.after_schedule_cancel).visibility = View.GONE
                findViewById<CustomTextView>(R.id.after_schedule_contact_goods).visibility = View.VISIBLE
            } else {
                findViewById<CustomTextView>(R.id.after_schedule_again).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.after_schedule_cancel).visibility = View.GONE
                findViewById<CustomTextView>(R.id.after_schedule_contact_goods).visibility = View.GONE
            }
            // Checked after the title branch, so a match on index 2 of order_status_str_new
            // overrides that branch and leaves only the contact-goods button visible.
            if (bean.data!!.order.order.order_status_str_new[2].toString()
                    .equals("010")
            ) {
               findViewById<CustomTextView>(R.id.after_schedule_cancel).visibility = View.GONE
                findViewById<CustomTextView>(R.id.after_schedule_again).visibility = View.GONE
                findViewById<CustomTextView>(R.id.after_schedule_contact_goods).visibility = View.VISIBLE
            }
        }else if (bean.code ==40003){
            // Opens the login route without closing this screen.
            ARouter.getInstance().build("/Login/login")
                .navigation()
        }else{
            var toast = Toast.makeText(this, bean.msg,Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Reports the failure through the inherited error method, tagged with
     * BaseConstant.orderDetails, with the order number as JSON such as {"orderSn":"A1"}. It then
     * asks the user to retry.
     */
    override fun getDetailsError(error: String) {
        Log.e("getDetailsError",error)
        error_map = mutableMapOf()
        error_map!!["orderSn"] = order_sn
        error(
            BaseConstant.orderDetails,
            Gson().toJson(error_map),
            error
        )
        var toast = Toast.makeText(this,"订单售后获取失败，请重试",Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun getCancelSuccess(bean: CancelAfterSaleBean) {
        if (bean.code==1){
            // Broadcasts an Intent with action "finish" for any registered receivers, then closes
            // this screen.
            sendBroadcast(Intent("finish"))
            AppManager.getInstance().finishActivity(this)
        }else if (bean.code ==40003){
            ARouter.getInstance().build("/Login/login")
                .navigation()
        }else{
            var toast = Toast.makeText(this, bean.msg,Toast.LENGTH_SHORT)
            toast.show()

        }
    }

    /**
     * Same reporting as getDetailsError, but tagged with BaseConstant.afterCancel.
     */
    override fun getCancelsError(error: String) {
        Log.e("getCancelsError",error)
        error_map = mutableMapOf()
        error_map!!["orderSn"] = order_sn
        error(
            BaseConstant.afterCancel,
            Gson().toJson(error_map),
            error
        )
        var toast = Toast.makeText(this,"取消失败，请重试",Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a popup that may still be showing so that it does not outlive the activity's
        // window.
        if (cancel_pop!=null){
            cancel_pop!!.dismiss()
        }

    }
}
