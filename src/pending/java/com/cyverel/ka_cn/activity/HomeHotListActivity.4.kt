/*
 * Sets up a product screen for a hot-list entry, reached through an ARouter path. init() binds the
 * shared header views, creates the presenter and wires the back and support actions. getData()
 * reads saved preferences and intent extras and builds the support-info URL. The initXxxAdapter
 * methods each create adapters and give the matching RecyclerView its layout manager and spacing.
 * The activity itself is the listener passed to several adapters, which is why it implements so
 * many callback interfaces.
 */
package com.cyverel.ka_cn.activity

import android.graphics.Paint
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.pelberix.baselibrary.widgets.HomeSpaceItemDecoration
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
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
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.HotListDenominationAdapter
import com.cyverel.ka_cn.adapter.HotListDiscountAdapter
import com.cyverel.ka_cn.adapter.HotListTypeAdapter
import com.cyverel.ka_cn.adapter.hot_list.EmailAdapter
import com.cyverel.ka_cn.adapter.hot_list.SelectAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextareaAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAccountAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAdapter
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomTextView

/**
 * Other modules open this screen by this route path rather than by class. Each callback interface
 * lets an adapter hand events back through the setOnClick(this), setClick(this), setChange(this)
 * or setWeixin(this) calls below.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick, OnDiscountClick,
    SelectView, EmailView, TextView,
    TextareaView, ClickLinstener,
    DiscountClick, ScanClick, zfbClick, ScanView, ShowScan, WeixinChange, WeixinClick,
    WeixinPhoneView, WeixinAccountView {

    /**
     * Stays null until initTypeAdapter runs, so the later `!!` uses depend on that call order.
     */
    private var typeAdapter: com.cyverel.ka_cn.adapter.HotListTypeAdapter? = null
    private var denominationAdapter: HotListDenominationAdapter? = null
    private var select_adapter: SelectAdapter? = null
    private var email_adapter: EmailAdapter? = null
    private var weixin_phone_adapter: com.cyverel.ka_cn.adapter.hot_list.HotListWeixinAdapter? = null
    private var text_adapter: TextAdapter? = null
    private var textarea_adapter: TextareaAdapter? = null
    private var weixin_account: WeixinAccountAdapter? = null
    private var weixin_adapter: WeixinAdapter? = null

    /**
     * Created in initActAdapter together with hotAdapter, and left null until then.
     */
    private var discount_adapter: HotListDiscountAdapter? = null
    private var hotAdapter: com.cyverel.ka_cn.adapter.HotListActivityAdapter? = null


    /**
     * These lateinit views are assigned only in init(). Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var relativeLayout: RelativeLayout
    lateinit var title: android.widget.TextView

    lateinit var back: RelativeLayout
    lateinit var option: LinearLayout
    /**
     * Stays empty until getData() fills it.
     */
    private var url = ""
    private var en_name: String = ""
    private var symbol: String = ""
    /**
     * Falls back to 0 when the "isShow" key has never been saved.
     */
    private var isShow = 0
    /**
     * Holds the "gid" extra. If the extra is absent, the null result's toString() stores the
     * literal text "null", not an empty string.
     */
    private var type = ""
    /**
     * An absent "cateId" extra becomes "" through the elvis fallback.
     */
    private var cateId = ""
    /**
     * Keeps its initial "" unless the intent carries an "accountId" extra.
     */
    private var accountId = ""



    /**
     * The presenter is built by hand here, and mView is set right away so its results reach this
     * HotListView. Any presenter call made before init() would hit an unset mPresenter.
     */
    fun init() {
        mPresenter = HotListPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_server_back_rl)
        option = findViewById(R.id.include_server_server)
        title = findViewById(R.id.include_server_title) as android.widget.TextView
        relativeLayout = findViewById(R.id.include_server_relativeLayout) as RelativeLayout
        relativeLayout.setBackgroundResource(R.color.White)
        val hotListBuyNumberEt: EditText = findViewById(R.id.hot_list_buy_number_et)
        // Limits the purchase-quantity field to a numeric keyboard.
        hotListBuyNumberEt.inputType = InputType.TYPE_CLASS_NUMBER
        changeBar(R.color.White)
        back.setOnClickListener {
            // Closing through AppManager rather than finish() keeps that manager's activity stack
            // in step with the screen.
            AppManager.getInstance().finishActivity(this)
        }
        option.setOnClickListener {
            // Opens customer support with the inherited uname and uid plus the value from
            // getUrl().
            QiYuUtil.qiYu(
                uname,
                uid,
                getUrl()
            )
        }
        ( findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id)).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ( findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id)).paint.isAntiAlias = true
    }

    fun getData() {
        // Each cast assumes the stored value has the same type as its default: a String here and
        // an Int for "isShow". Otherwise the cast throws ClassCastException.
        en_name = SPUtils.get(this, "en_name", "") as String
        symbol = SPUtils.get(this, "symbol", "") as String
        isShow = SPUtils.get(this, "isShow", 0) as Int
        type = intent.getStringExtra("gid").toString()
        cateId =  intent.getStringExtra("cateId")?:""
        if (intent.getStringExtra("accountId") != null) {accountId = intent.getStringExtra("accountId").toString()}
        // Plain concatenation with order_sn left blank. For example, uname "u1", uid "7" and
        // version "3" give "...&uname=u1&uid=7&order_sn=&version=3" after baseUrl.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=集合页&uname=" + uname + "&uid=" + uid + "&order_sn=" + "&version=" + version
        Log.e("getData",type)
    }
    /**
     * Sets up the horizontal activity strip and creates the discount adapter, whose clicks come
     * back to this activity.
     */
    fun initActAdapter() {
        // 新活动
        hotAdapter = com.cyverel.ka_cn.adapter.HotListActivityAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation =
            LinearLayoutManager.HORIZONTAL
        // Every call adds another decoration, so running this method twice would double the
        // 10-unit spacing. It should run once per RecyclerView.
        findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).addItemDecoration(
            HomeSpaceItemDecoration(
                10
            )
        )
        findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).layoutManager =
            linearLayoutManager
        // 固定折扣
        discount_adapter = HotListDiscountAdapter(this)
        discount_adapter!!.setOnClick(this)
    }
    /**
     * Lays out the type choices in a three-column grid, so seven types fill rows of 3, 3 and 1.
     * Type clicks are delivered to this activity through setClick.
     */
    fun initTypeAdapter() {
        typeAdapter = HotListTypeAdapter(this)
        typeAdapter!!.setClick(this)
        val layoutManager = GridLayoutManager(this, 3)
        // Like the other decorations, this one stacks if the method runs more than once.
        findViewById<RecyclerView>(R.id.hot_list_type_recycleview).addItemDecoration(
            HomeSpaceItemDecoration(
                8
            )
        )
        findViewById<RecyclerView>(R.id.hot_list_type_recycleview).layoutManager =
            layoutManager
    }
    /**
     * Builds the custom-denomination grid with three columns and 8-unit spacing, and routes
     * selections to this activity.
     */
    fun initDenominationAdapter() {
        // 自选面值
        denominationAdapter = HotListDenominationAdapter(this)
        denominationAdapter!!.setOnClick(this)
        val gridLayoutManager = GridLayoutManager(this, 3)
        // Nested scrolling is turned off so this grid does not scroll on its own and instead moves
        // with its scrolling parent.
        findViewById<RecyclerView>(R.id.hot_list_select_recycleview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.hot_list_select_recycleview).addItemDecoration(
            SpaceItemDecoration(8)
        )
        findViewById<RecyclerView>(R.id.hot_list_select_recycleview).layoutManager =
            gridLayoutManager

    }
    /**
     * Gives each form-field RecyclerView (select, email, text, textarea and the three WeChat
     * variants) a vertical LinearLayoutManager and creates its adapter. Only the WeChat adapters
     * are handed this activity as a callback.
     */
    fun initDefaultAdapter() {
        /*
                所有默认的选择类样式
             */
        select_adapter = SelectAdapter(this)
        val select_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_select_type_recycleview).layoutManager =
            select_gridLayoutManager


        /*
                邮箱
             */
        email_adapter = EmailAdapter(this)
        val email_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_email_recycleview).layoutManager =
            email_gridLayoutManager

        /*
                文本输入
         */
        text_adapter = TextAdapter(this)
        val text_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_text_recycleview).layoutManager =
            text_gridLayoutManager

        /*
        多文本输入
         */
        textarea_adapter = TextareaAdapter(this)
        val textarea_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_textarea_recycleview).layoutManager =
            textarea_gridLayoutManager

        /*
            微信
         */
        weixin_adapter = WeixinAdapter(this)
        // Changes in the WeChat field are reported back through the WeixinChange interface.
        weixin_adapter!!.setChange(this)
        val weixin_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_recycleview).layoutManager =
            weixin_gridLayoutManager

        /*
            微信手机号
         */
        weixin_phone_adapter = com.cyverel.ka_cn.adapter.hot_list.HotListWeixinAdapter(this)
        // The WeChat phone adapter reports back to this activity as its listener.
        weixin_phone_adapter!!.setWeixin(this)
        val weixin_phone_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_phone_recycleview).layoutManager =
            weixin_phone_gridLayoutManager
        /*
            微信端账号
         */
        weixin_account = WeixinAccountAdapter(this)
        // The WeChat account adapter uses the same setWeixin hookup as the phone adapter.
        weixin_account!!.setWeixin(this)
        val weixin_account_gridLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_account_recycleview).layoutManager =
            weixin_account_gridLayoutManager

    }



}
