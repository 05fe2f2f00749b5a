/*
 * Shows the purchase form for one goods type of a shop item. It does this by turning the chosen
 * type's input definitions into visible form sections and list adapters. showGoodsInput reads the
 * goods type at a given position from shopDetailsBean and hides every input section. It then
 * re-shows only the sections whose type appears in that type's goodsInput list, and records
 * per-type required flags plus the select and number field names. Finally it hands the same input
 * list and this activity, which serves as the callback for each adapter's events, to every adapter
 * and attaches them to their RecyclerViews.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyverel.baselibrary.presenter.view.DiscountClick
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.ShowScan
import com.cyverel.baselibrary.presenter.view.TypeClick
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
import com.cyverel.ka_cn.adapter.shop_adapter.ShopEmailAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopScanAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopSelectAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextareaAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAccountAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.WeixinAdapter
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.briberix.baselibrary.widgets.CustomTextView
import java.util.ArrayList

/**
 * Implements many listener interfaces so that one instance can be passed as the callback to each
 * section's adapter in showGoodsInput.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView, SelectView,
    EmailView, TextView, TextareaView,
    OnClick, DiscountClick, TypeClick, ScanView, ScanClick, zfbClick, ShowScan, WeixinChange,
    WeixinClick, WeixinPhoneView, WeixinAccountView{

    /**
     * Passed unchanged to the email, text, textarea and both weixin phone and account adapters on
     * every showGoodsInput call.
     */
    private var gid: String = ""
    /**
     * Must be non-null before showGoodsInput runs, because every access to it uses !! and throws
     * NullPointerException when it is null.
     */
    private var shopDetailsBean: ShopDetailsBean? = null
    private var inputList: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX> = ArrayList()
    /**
     * Replaced only when a select input is found, so after switching to a type with no select
     * input it still holds the previous type's options.
     */
    private var OptionsList: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX> = ArrayList()
    private var select_name = ""
    private var number_value = ""

    /**
     * Required flags are stored as strings through toString() and are never cleared, so a flag
     * keeps its last value from an earlier type until an input of that kind appears again.
     */
    private var select_required = ""
    private var email_required = ""
    private var text_required = ""
    private var textarea_required = ""
    private var scan_required = ""
    private var weixin_required = ""
    private var weixin_phone_required = ""
    private var weixin_account_required = ""

    /**
     * All adapters below must be assigned before showGoodsInput runs, because each is dereferenced
     * with !! there.
     */
    private var select_adapter: ShopSelectAdapter? = null
    private var email_adapter: ShopEmailAdapter? = null
    private var text_adapter: ShopTextAdapter? = null
    private var textarea_adapter:ShopTextareaAdapter ?= null

    private var scan_adapter : ShopScanAdapter ?= null

    private var weixin_adapter : WeixinAdapter ?= null
    private var weixin_phone_adapter : ShopWeixinAdapter ?= null
    private var weixin_account : ShopWeixinAccountAdapter ?= null

    //布局显示
    @SuppressLint("SetTextI18n")
    fun showGoodsInput(position: Int) {
        inputList = ArrayList()
        // position indexes data.goodsTypes directly, so a value outside 0 until the list size
        // throws IndexOutOfBoundsException.
        inputList = shopDetailsBean!!.data.goodsTypes[position].goodsInput
        // Every section is hidden first, so switching from one goods type to another never leaves
        // sections from the earlier type visible; the loop below re-shows only what the new type
        // needs.
        findViewById<RelativeLayout>(R.id.shop_details_type_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_email_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_text_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_textarea_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_num_rl).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_scan_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_weixin_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_weixin_phone_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shop_details_weixin_account_relativeLayout).visibility = View.GONE
        findViewById<View>(R.id.shop_details_num_view).visibility = View.GONE

        // For an empty input list the range 0..-1 is empty, the loop is skipped, and every section
        // stays hidden.
        for (i in 0..inputList.size - 1) {
            // Matching is by exact type string, and an input whose type matches none of the
            // branches is silently ignored.
            if (inputList[i].type.toString() == "select") {
                findViewById<RelativeLayout>(R.id.shop_details_type_relativeLayout).visibility = View.VISIBLE
                // If two inputs share a type, the later one wins. For example, select inputs named
                // "a" then "b" leave select_name as "b", with the second one's options and
                // required flag.
                select_required = inputList[i].required.toString()
                select_name = inputList[i].name
                OptionsList = inputList[i].options

            } else if (inputList[i].type.toString() == "email") {
                findViewById<RelativeLayout>(R.id.shop_details_email_relativeLayout).visibility = View.VISIBLE
                email_required = inputList[i].required.toString()
            } else if (inputList[i].type.toString() == "text") {
                text_required = inputList[i].required.toString()
                findViewById<RelativeLayout>(R.id.shop_details_text_relativeLayout).visibility = View.VISIBLE
            } else if (inputList[i].type.toString() == "textarea") {
                textarea_required = inputList[i].required.toString()
                findViewById<RelativeLayout>(R.id.shop_details_textarea_relativeLayout).visibility = View.VISIBLE
            } else if (inputList[i].type.toString() == "number") {
                // A number input shows both its container and a separate divider view, and puts
                // the input's title into the label.
                findViewById<RelativeLayout>(R.id.shop_details_num_rl).visibility = View.VISIBLE
                findViewById<View>(R.id.shop_details_num_view).visibility = View.VISIBLE
                number_value = inputList[i].name
                findViewById<CustomTextView>(R.id.shop_details_num_tv).text = inputList[i].title
            } else if (inputList[i].type.toString() == "zfb_scan") {
                scan_required = inputList[i].required.toString()
                findViewById<RelativeLayout>(R.id.shop_details_scan_relativeLayout).visibility = View.VISIBLE
            } else if (inputList[i].type.toString() == "wechat_img") {
                weixin_required = inputList[i].required.toString()
                findViewById<RelativeLayout>(R.id.shop_details_weixin_relativeLayout).visibility = View.VISIBLE
            } else if (inputList[i].type.toString() == "wechat_tel") {
                weixin_phone_required = inputList[i].required.toString()
                findViewById<RelativeLayout>(R.id.shop_details_weixin_phone_relativeLayout).visibility = View.VISIBLE
            } else if (inputList[i].type.toString() == "wechat_account") {
                weixin_account_required = inputList[i].required.toString()
                findViewById<RelativeLayout>(R.id.shop_details_weixin_account_relativeLayout).visibility = View.VISIBLE
            }
        }
        // Only an exact empty string hides the warning block; any other tips text, even
        // whitespace, is shown in shop_details_comment_tv.
        if (shopDetailsBean!!.data.goodsTypes[position].tips != "") {
            findViewById<RelativeLayout>(R.id.shop_details_warn_relativeLayout).visibility = View.VISIBLE
            findViewById<android.widget.TextView>(R.id.shop_details_comment_tv).text = shopDetailsBean!!.data.goodsTypes[position].tips
        } else {
            findViewById<RelativeLayout>(R.id.shop_details_warn_relativeLayout).visibility = View.GONE
        }

        // Each adapter receives the whole unfiltered input list, not just the entries of its own
        // type.
        select_adapter!!.setDefaultData(inputList)
        select_adapter!!.setClick(this)
        findViewById<RecyclerView>(R.id.shop_details_select_type_recycleview).adapter = select_adapter

        email_adapter!!.setDefaultData(inputList)
        email_adapter!!.setEmail(this)
        // gid is set again on every call, so the adapters always see the value the field holds at
        // the moment the goods type is shown.
        email_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.shop_details_email_recycleview).adapter = email_adapter

        text_adapter!!.setData(inputList)
        text_adapter!!.setText(this)
        text_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.shop_details_text_recycleview).adapter = text_adapter

        textarea_adapter!!.setDefaultData(inputList)
        textarea_adapter!!.setTextarea(this)
        textarea_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.shop_details_textarea_recycleview).adapter = textarea_adapter


        // The scan adapter gets this activity through three setters, one per callback role, before
        // its data is set.
        scan_adapter!!.setScan(this)
        scan_adapter!!.setData(inputList)
        scan_adapter!!.setScanClick(this)
        scan_adapter!!.showScan(this)
        // Each call builds a new vertical LinearLayoutManager for this list and the three weixin
        // lists below, replacing any earlier one.
        findViewById<RecyclerView>(R.id.shop_details_scan_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.shop_details_scan_recycleview).adapter = scan_adapter

        // The weixin image adapter only receives data here; no listener or gid is given to it.
        weixin_adapter!!.setData(inputList)
        findViewById<RecyclerView>(R.id.shop_details_weixin_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.shop_details_weixin_recycleview).adapter = weixin_adapter

        // Both the weixin phone and account adapters get gid through setShopGid rather than
        // setGid.
        weixin_phone_adapter!!.setData(inputList)
        weixin_phone_adapter!!.setShopGid(gid)
        findViewById<RecyclerView>(R.id.shop_details_weixin_phone_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.shop_details_weixin_phone_recycleview).adapter = weixin_phone_adapter

        weixin_account!!.setData(inputList)
        weixin_account!!.setShopGid(gid)
        findViewById<RecyclerView>(R.id.shop_details_weixin_account_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.shop_details_weixin_account_recycleview).adapter = weixin_account
    }
}
