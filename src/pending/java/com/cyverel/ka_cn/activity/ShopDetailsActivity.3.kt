/*
 * Sets up the list machinery for a shop details screen. One initialization method creates an
 * adapter for each form section (steps, discounts, selects, emails, text, textareas, scans,
 * payment types and several WeChat-named lists) and gives each matching RecyclerView its layout
 * manager. The activity implements many listener interfaces and passes itself to the adapters'
 * setters, so clicks and changes raised inside list rows come back to this activity's own
 * callbacks. The adapter fields stay null until initAdapter runs, so any use of them through !!
 * before that call throws.
 */
package com.cyverel.ka_cn.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.HomeSpaceItemDecoration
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
import com.cyverel.ka_cn.adapter.ShopDetailsStepAdapter
import com.cyverel.ka_cn.adapter.ShopDetailsTypeAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopEmailAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopScanAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopSelectAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextareaAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAccountAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.WeixinAdapter
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.cyverel.kacn.adapter.DiscountAdapter

/**
 * Each implemented interface lets the activity be handed to an adapter as its callback target,
 * which the setter calls in initAdapter rely on.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView, SelectView, EmailView, TextView, TextareaView,
    WeixinClick, WeixinChange, zfbClick, ScanView, OnClick,
    ScanClick, WeixinAccountView, TypeClick,DiscountClick, WeixinPhoneView, ShowScan {

    /**
     * Null until initAdapter assigns it, as is every adapter field below.
     */
    private var discount_adapter: DiscountAdapter? = null
    private var email_adapter: ShopEmailAdapter? = null
    private var scan_adapter: ShopScanAdapter? = null
    private var select_adapter: ShopSelectAdapter? = null
    private var stepAdapter: ShopDetailsStepAdapter? = null
    private var text_adapter: ShopTextAdapter? = null
    private var textarea_adapter: ShopTextareaAdapter? = null
    private var typeAdapter: ShopDetailsTypeAdapter? = null
    private var weixin_account: ShopWeixinAccountAdapter? = null
    private var weixin_adapter: WeixinAdapter? = null
    private var weixin_phone_adapter: ShopWeixinAdapter? = null

    /**
     * Looks up each RecyclerView by id, so it must run after the layout holding these ids is
     * inflated, because a null lookup would throw on the layoutManager assignment. Calling it a
     * second time adds another spacing decoration to the discount and payment lists, since
     * addItemDecoration stacks decorations.
     */
    fun initAdapter() {
        //流程状态
        stepAdapter = ShopDetailsStepAdapter(this)

        //满减
        val discountManager = LinearLayoutManager(this)
        // Horizontal orientation makes the discount entries scroll sideways in a single row.
        discountManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.shop_details_shop_msg_manjian_recycleview).addItemDecoration(
            HomeSpaceItemDecoration(10)
        )
        findViewById<RecyclerView>(R.id.shop_details_shop_msg_manjian_recycleview).layoutManager = discountManager
        discount_adapter = DiscountAdapter(this)
        // The activity registers itself as this adapter's click listener, and the non-null
        // assertion holds because the field was assigned on the line above.
        discount_adapter!!.setOnClick(this)

        //select
        select_adapter = ShopSelectAdapter(this)
        findViewById<RecyclerView>(R.id.shop_details_select_type_recycleview).layoutManager = LinearLayoutManager(this)

        //email
        email_adapter = ShopEmailAdapter(this)
        findViewById<RecyclerView>(R.id.shop_details_email_recycleview).layoutManager = LinearLayoutManager(this)

        //text
        text_adapter = ShopTextAdapter(this)
        findViewById<RecyclerView>(R.id.shop_details_text_recycleview).layoutManager = LinearLayoutManager(this)

        //textarea
        textarea_adapter = ShopTextareaAdapter(this)
        findViewById<RecyclerView>(R.id.shop_details_textarea_recycleview).layoutManager = LinearLayoutManager(this)

        //scan
        scan_adapter = ShopScanAdapter(this)
        findViewById<RecyclerView>(R.id.shop_details_scan_recycleview).layoutManager = LinearLayoutManager(this)

        //支付方式
        typeAdapter =
            ShopDetailsTypeAdapter(this)
        // The activity registers itself for payment type clicks in the same way, and this list's
        // decoration takes 8 where the discount list above used 10.
        typeAdapter!!.setClick(this)
        findViewById<RecyclerView>(R.id.shop_details_type_recycleview).addItemDecoration(
            HomeSpaceItemDecoration(8)
        )
        // Three columns, so seven payment types, for example, would fill rows of 3, 3 and 1.
        val userManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.shop_details_type_recycleview).layoutManager = userManager

        weixin_adapter = WeixinAdapter(this)
        // This adapter gets two callbacks, one through setChange and one through setWeixin, and
        // both point back to this activity.
        weixin_adapter!!.setChange(this)
        weixin_adapter!!.setWeixin(this)
        findViewById<RecyclerView>(R.id.shop_details_weixin_recycleview).layoutManager = LinearLayoutManager(this)
        //微信
        weixin_phone_adapter = ShopWeixinAdapter(this)
        // Registers through setWeixin, as the WeixinAdapter above does, so row events reach the
        // same activity callback.
        weixin_phone_adapter!!.setWeixin(this)
        findViewById<RecyclerView>(R.id.shop_details_weixin_phone_recycleview).layoutManager = LinearLayoutManager(this)

        //账户
        weixin_account = ShopWeixinAccountAdapter(this)
        // The account list also routes its row events through setWeixin to this activity.
        weixin_account!!.setWeixin(this)
        findViewById<RecyclerView>(R.id.shop_details_weixin_account_recycleview).layoutManager = LinearLayoutManager(this)
    }

}
