/*
 * Runs the order payment screen: it loads an order quote for the chosen bonus, payment method and
 * gold setting, lists the regular and discounted payment methods, and submits the payment.
 * Choosing a method in either list asks for a new quote, and each successful quote replaces
 * orderBean and payId before the screen is redrawn. getData must run before init, because init's
 * first quote request uses the bonusId that getData reads. The region text in map is filled in
 * later by an asynchronous location callback and is sent with the payment.
 */
package com.cyverel.module_home.activity

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.presenter.view.DiscountPayClick
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.PositionLinstener
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.LocationUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.adapter.OrderPayListAdapter
import com.cyverel.module_home.adapter.OrderPayListDiscountAdapter
import com.cyverel.module_home.data.bean.OrderBean
import com.cyverel.module_home.data.bean.PayDoneBean
import com.cyverel.module_home.presenter.OrderPayPresenter
import com.cyverel.module_home.view.OrderView
import com.cyverel.module_record.activity.OrderWebActivity
import kotlinx.android.synthetic.main.activity_order_pay.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Locale

@Route(path = "/Order/pay")
class OrderPayActivity : BaseMvpActivity<OrderPayPresenter>(), OrderView, OnClick ,DiscountPayClick,Click {

    override fun onClick(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Called by the regular-method list. It takes the pay id at that position in payments and asks
     * for a new quote; the screen only changes when getOrderSuccess handles the reply.
     */
    override fun click(position: Int) {
        payId = orderBean!!.data.payments[position].pay_id
        mPresenter.getOrder(bonusId,payId,useGold,"1")

    }

    /**
     * Does the same as click, but indexes payments2, the discounted list, so a position must
     * belong to that list.
     */
    override fun discountPayClick(position: Int) {
        payId = orderBean!!.data.payments2[position].pay_id

        mPresenter.getOrder(bonusId,payId,useGold,"1")

    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView() {
        getData()
        init()
        getLoaction()
        changeBar(com.cyverel.baselibrary.R.color.Gray_Five)
    }

    override fun initData() {
    }

    /**
     * Latest quote; null until the first successful getOrder reply, and every method that
     * dereferences it assumes a reply has arrived.
     */
    var adapter: OrderPayListAdapter? = null

    var discountAdapter: OrderPayListDiscountAdapter? = null

    var orderBean: OrderBean?=null
    var useGold = 0
    var bonusId = 0
    /**
     * The selected payment method. Intent extras set it first, and then each successful quote sets
     * it to the method the server confirmed.
     */
    var payId = 0
    var note = ""
    var en_name=""
    var symbol =""
    var type_money=""
    var  url =""
    /**
     * Region text from reverse geocoding. It stays empty if location or geocoding fails, and it is
     * sent that way.
     */
    var map =""
    var gid =""
    fun init(){
        // The useGold and payId extras must be present numeric strings; a missing extra fails on
        // !! and a non-numeric one fails in toInt.
        var useGolds: String = intent.getStringExtra("useGold")!!
        useGold=useGolds.toInt()
        var id: String = intent.getStringExtra("payId")!!
        payId=id.toInt()

        // The presenter needs its view set before the request so that the reply can reach
        // getOrderSuccess or getOrderError.
        mPresenter = OrderPayPresenter()
        mPresenter.mView = this
        mPresenter.getOrder(bonusId,payId,useGold,"1")
        adapter = OrderPayListAdapter( this@OrderPayActivity)
        adapter!!.setOnClick(this)
        order_pay_list_pop_recyclerview.setHasFixedSize(true);
        order_pay_list_pop_recyclerview.setNestedScrollingEnabled(false);
        order_pay_list_pop_recyclerview.layoutManager = LinearLayoutManager(this@OrderPayActivity)


        discountAdapter = OrderPayListDiscountAdapter(this@OrderPayActivity)
        discountAdapter!!.setDiscountPayClick(this)
        order_pay_list_pop_recyclerview_discount.setHasFixedSize(true);
        order_pay_list_pop_recyclerview_discount.setNestedScrollingEnabled(false);
        order_pay_list_pop_recyclerview_discount.layoutManager = LinearLayoutManager(this@OrderPayActivity)

    }
    fun getData() {
        // Kotlin's toString on a null String? gives the text "null", so a missing note extra
        // becomes that word, not an empty string.
        note = intent.getStringExtra("note").toString()
        val bonus = intent.getStringExtra("boundsID")!!
        bonusId = bonus.toInt()
        en_name = SPUtils.get(this, "en_name", "") as String
        symbol = SPUtils.get(this, "symbol", "") as String
        gid= intent.getStringExtra("gid").toString()
        // The customer-service link includes the user name, id and app version; order_sn is left
        // empty because no order exists yet.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=${"验证原手机号"}" +
            "&uname=${getUname()}&uid=${getUid()}" +
            "&order_sn=" + "&version=${getVersion()}"

    }



    /**
     * Runs on the UI thread because it touches views. If payId is in payments, s gets the first
     * label. If it is in payments2, s gets the second. The payments2 loop runs last, so it wins if
     * an id is in both lists.
     */
    fun show() {
        runOnUiThread {
            var s:String=""
            for (payments in orderBean!!.data.payments) {
                if (payId==payments.pay_id){
                    s="含"
                }
            }
            for (payments2 in orderBean!!.data.payments2) {
                if (payId==payments2.pay_id){
                    s="折后"
                }
            }
            order_total!!.text ="$en_name $symbol"+orderBean!!.data.total_fee.amount_num

            order_total_fee!!.text="(${s}手续费：$en_name $symbol"+orderBean!!.data.total_fee.pay_fee_num+")"


            // Both lists are given the server-confirmed pay id as the checked item, so the
            // highlight follows the quote, not the tapped row.
            adapter!!.setCheck(orderBean!!.data.total_fee.pay_id.toString())
            adapter!!.setList(orderBean!!.data.payments)
            order_pay_list_pop_recyclerview.adapter = adapter

            discountAdapter!!.setCheck(orderBean!!.data.total_fee.pay_id.toString())
            discountAdapter!!.setList(orderBean!!.data.payments2)
            order_pay_list_pop_recyclerview_discount.adapter = discountAdapter
        }
    }

    override fun getOrderSuccess(bean: OrderBean) {
        // Code 1 stores the quote and redraws, 40003 goes to the login route, and any other code
        // shows the server message.
        if (bean.code==1){
            orderBean= OrderBean()
            orderBean=bean
            payId=orderBean!!.data.total_fee.pay_id
            show()
        }else if(bean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getOrderError(error: String) {
        Log.e("getOrderError", error)
        Toast.makeText(this, "订单信息获取失败", Toast.LENGTH_SHORT).show()

        // A LinkedHashMap keeps the parameters in insertion order, so the JSON from Gson lists
        // bonusId, payId, useGold in that order.
        error_map = LinkedHashMap()
        error_map!!.put("bonusId",bonusId.toString())
        error_map!!.put("payId",payId.toString())
        error_map!!.put("useGold",useGold.toString())
        val url = BaseConstant.order
        val errorString = Gson().toJson(error_map)
        error(url, errorString, error)
    }

    /**
     * On success it logs the purchase event, then opens OrderWebActivity with the returned url and
     * order_sn. After that it finishes this screen and OrderActivity, so back navigation skips the
     * checkout flow.
     */
    override fun getPaySuccess(bean: PayDoneBean) {
        if (bean.code==1){
            logSentFriendRequestEvent()
            val temp = JSONObject()
            temp.put("payId", payId)
            temp.put("brandId", bonusId)
            temp.put("buyDevice", "AndroidApp")
            temp.put("orderSn",bean.data.order_sn)
            temp.put("goodsId",gid)
            startActivity<OrderWebActivity>("url" to bean.data.url,"order_sn" to bean.data.order_sn)
            AppManager.instance.finishActivity(this@OrderPayActivity)
            AppManager.instance.finishActivity(OrderActivity::class.java);
        }else if(bean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports the same parameters as getOrderError plus the region text, against the payDone
     * endpoint.
     */
    override fun getPayError(error: String) {
        Log.e("getPayError", error)
        error_map = LinkedHashMap()
        error_map!!.put("bonusId",bonusId.toString())
        error_map!!.put("payId",payId.toString())
        error_map!!.put("map",map)
        error_map!!.put("useGold",useGold.toString())

        val url = BaseConstant.payDone
        val temp = Gson().toJson(error_map)
        error(url, temp, error)
        Toast.makeText(
            this@OrderPayActivity,
            "提交订单失败，请重试",
            Toast.LENGTH_SHORT
        ).show()
    }
    fun logSentFriendRequestEvent() {
        // Auto-init is enabled before the logger is created, so the SDK is initialized when the
        // purchase event is logged.
        FacebookSdk.setAutoInitEnabled(true);
        val logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED)
    }


    /**
     * description：获取定位并解析所在地区
     */
    fun getLoaction() {
        // The callback can arrive at any time after initView. Until it does, map stays empty. For
        // example, adminArea "California" with locality "San Jose" gives "CaliforniaSan Jose", and
        // a null part adds nothing.
        LocationUtils.getInstance(this@OrderPayActivity)!!.showLocation(object : PositionLinstener {
            override fun clickLinstener(location: Location?) {
                println(location)
                if (location != null) {
                    Log.e(
                        "getLoaction",
                        "纬度：" + location.latitude + "经度：" + location.longitude
                    )
                    val geoCoder: Geocoder = Geocoder(this@OrderPayActivity, Locale.getDefault())
                    try {
                        val list: List<Address>? =
                            geoCoder.getFromLocation(location.latitude, location.longitude, 1)
                        if (list != null && list.isNotEmpty()) {
                            map = (list[0].adminArea ?: "") + (list[0].locality ?: "")
                            Log.e("getLoaction", map.toString())

                        }
                    } catch (e: IOException) {
                        // A geocoder IO failure is only printed, and map keeps its earlier value.
                        e.printStackTrace()
                    }
                }
            }
        })
    }
    /**
     * Dispatches by view id. The pay button submits the current bonusId, note, payId, map and
     * useGold, so the method used is the last one the server confirmed.
     */
    fun orderClick(view: View) {
        when (view.id) {
            R.id.order_back -> {
                AppManager.instance.finishActivity(this@OrderPayActivity)
            }

            R.id.order_btn -> {
                Log.e("order_btn",bonusId.toString())

                Log.e("order_btn",payId.toString())
                Log.e("order_btn",useGold.toString())
                Log.e("123",payId.toString())
                mPresenter.getPayDone(
                    bonusId,
                    note,
                    payId,
                    map,
                    useGold
                )
            }
            R.id.order_title_service -> {
                QiYuUtil.qiYu(
                    getUname(),
                    getUid(),
                    url
                )

            }
        }
    }
    /**
     * Sets the given size on all but the last two characters. For example, "99.00" has length 5,
     * so "99." is resized and "00" keeps the view's size. money needs at least two characters, or
     * the span end is negative.
     */
    fun  showText(size:Int, money:String, textView: TextView){
        var string = SpannableString(money)
        string.setSpan(AbsoluteSizeSpan(size,true),0,money.length-2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.text =string

    }
}
