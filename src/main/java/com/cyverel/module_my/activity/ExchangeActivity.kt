/*
 * Shows the user's points and the coupons those points can buy, and lets the user exchange points
 * for a coupon. The activity is the view of ExchangePresenter: initView creates and binds the
 * presenter and asks it for the list. The result comes back through getListSuccess, which stores
 * it in bean and hands it to ExchangeAdapter. Tapping a row opens a bottom popup built from that
 * same bean. Confirming in the popup calls getExchange, and a successful exchange reloads the
 * list. The success callbacks send code 40003 to the login route and show the server message for
 * other codes.
 */
package com.cyverel.module_my.activity

import android.app.Dialog
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.ExchangeAdapter
import com.cyverel.module_my.data.bean.ExchangeBean
import com.cyverel.module_my.data.bean.ExchangeRedBean
import com.cyverel.module_my.data.bean.LogBean
import com.cyverel.module_my.presenter.ExchangePresenter
import com.cyverel.module_my.view.ExchangeView

import kotlinx.android.synthetic.main.activity_exchange.*

import org.jetbrains.anko.startActivity

@Suppress("UNREACHABLE_CODE")
class ExchangeActivity : BaseMvpActivity<ExchangePresenter>(), ExchangeView, OnClick {

    lateinit var back : RelativeLayout
    lateinit var option : TextView
    lateinit var title : TextView
    var page : Int = 0
    /**
     * Last successful list response. showPop reads bonusList from it by row index. This field is
     * assigned before the adapter is attached in getListSuccess, so it is set by the time any row
     * can be tapped.
     */
    var bean: ExchangeBean? = null
    var exchangeAdapter: ExchangeAdapter? = null
    var space = 10
    /**
     * type_id of the coupon last confirmed in the popup. It is kept here so getExchangeError can
     * report which coupon failed.
     */
    var type_id : Int = 0
    var dialog: Dialog? = null
    /**
     * Current coupon popup. Each showPop call replaces it, and onDestroy dismisses the last one.
     */
    var popupWindow: PopupWindow? = null

    override fun bindLayout(): Int = R.layout.activity_exchange

    /**
     * init must run first, because it creates the presenter that the later mPresenter!! calls use.
     */
    override fun initView() {
        init()
        initAdapter()
        // Loads the points and the coupon list; the answer arrives in getListSuccess or
        // getListError.
        mPresenter!!.getIntegral()
        back.setOnClickListener{AppManager.getInstance().finishActivity(this)}
        option.setOnClickListener {
            startActivity<ExchangeHistoryActivity>()
        }
        // The outcome of this request arrives in logSuccess or logError.
        exchange_timeout_tv.setOnClickListener {
            mPresenter!!.log()
        }

    }

    fun init(){
        // The presenter is built here, and mView is set so it can call back into this activity.
        mPresenter = ExchangePresenter()
        mPresenter!!.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "积分兑换优惠券"
        option.text = "积分明细"
        exchange_recycleview.isNestedScrollingEnabled = false
        exchange_context_tv.text = Html.fromHtml("<font>积分换券功能将于北京时间</font><b><font>2020年12月31日</font></b><font>正式下线,抓紧时间兑换吧~</font>")
    }

    fun initAdapter(){
        exchangeAdapter = ExchangeAdapter(this)
        exchangeAdapter!!.setOnClick(this)
        // Adds a gap of space, which is 10, below each row.
        exchange_recycleview.addItemDecoration(SpaceBottomItemDecoration(space))
        exchange_recycleview.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(position: Int) {
        showPop(position)
    }

    /**
     * position is used directly as an index into bean.data.bonusList for every field shown in the
     * popup.
     */
    fun showPop(position : Int){
        val view: View = LayoutInflater.from(this).inflate(R.layout.exchange_pop, null)
        // Dim the activity while the popup is shown
        val window = window
        val attributes = window.attributes
        // An alpha of 0.4 dims the whole activity window behind the popup. The dismiss listener
        // below restores it to 1, whether the popup closes through the close button, the confirm
        // button or a tap outside.
        attributes.alpha = 0.4f
        window.attributes = attributes
        // The last argument makes the popup focusable, so it takes touch and back-key input.
        // Together with isOutsideTouchable, a tap outside the popup dismisses it.
        popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.contentView = view
        popupWindow!!.isOutsideTouchable = true
        // Anchored to the bottom of the window that holds title, with zero offsets.
        popupWindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        popupWindow!!.setOnDismissListener{
            window.attributes = window.attributes.apply{this.alpha = 1f}

        }

        val close = view.findViewById<ImageView>(R.id.orde_pay_list_pop_close)
        val surr = view.findViewById<TextView>(R.id.exchange_pop_sure_tv)
        val symbol = view.findViewById<TextView>(R.id.exchange_pop_symbol)
        val price = view.findViewById<TextView>(R.id.exchange_pop_price)
        val min = view.findViewById<TextView>(R.id.exchange_pop_min)
        val time = view.findViewById<TextView>(R.id.exchange_pop_time)
        val exchange = view.findViewById<TextView>(R.id.exchange_pop_exchange_tv)
        val integral = view.findViewById<TextView>(R.id.exchange_pop_integral)
        symbol.text = bean!!.data.currency.symbol
        price.text = bean!!.data.bonusList[position].type_money
        min.text = bean!!.data.bonusList[position].usable_str
        time.text = bean!!.data.bonusList[position].expired_time_str
        // The needed points are wrapped in their own colored font tag, so only that number stands
        // out in the sentence.
        integral.text = Html.fromHtml("<font>本次兑换将消耗</font><font color=\"#3B8CFE\">${bean!!.data.bonusList[position].need_integral}</font>"+
                "<font>"+"积分"+"</font>")

        surr.setOnClickListener {
            // type_id is stored before the request so that a failed exchange can still report it.
            type_id = bean!!.data.bonusList[position].type_id
            mPresenter!!.getExchange(type_id)
            popupWindow!!.dismiss()
        }

        close.setOnClickListener {
            popupWindow!!.dismiss()
        }
    }

    override fun getListSuccess(bean: ExchangeBean) {
        when(bean.code) {
            1 -> {
                this.bean = ExchangeBean()
                this.bean = bean
                exchange_number.text = "${bean.data.rankPoints}"
                exchangeAdapter!!.setData(bean)
                exchange_recycleview.adapter = exchangeAdapter
            }
            40003 ->
                ARouter.getInstance().build("/Login/login").navigation()
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getListError(error: String) {
        Log.e("getListError", error)
        // error_map is reset to an empty map, so this report carries no request parameters.
        error_map = mutableMapOf()
        error(BaseConstant.integral,Gson().toJson(error_map),error)
        Toast.makeText(this,"列表获取失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun getExchangeSuccess(bean: ExchangeRedBean) {
        when(bean.code) {
            1 -> {
                // Reloads the list so the displayed points reflect the points just spent.
                mPresenter!!.getIntegral()
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
            40003 ->
                ARouter.getInstance().build("/Login/login").navigation()
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getExchangeError(error: String) {
        Log.e("getExchangeError", error)
        error_map = mutableMapOf()
        // The failed coupon's type_id is the only parameter in this report.
        error_map!!["typeId"] = type_id.toString()
        error(BaseConstant.exchange,Gson().toJson(error_map),error)
        Toast.makeText(this,"兑换失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun logSuccess(bean: LogBean) {
        when(bean.code) {
            1 -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
            40003 ->
                ARouter.getInstance().build("/Login/login").navigation()
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun logError(error: String) {
        Log.e("logError", error)
        // Like getListError, this report is sent with an empty parameter map.
        error_map = mutableMapOf()
        error(BaseConstant.log,Gson().toJson(error_map),error)
        Toast.makeText(this,"记录失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open popup so it does not outlive the activity's window.
        popupWindow?.dismiss()
    }

    override fun initData() {}

}
