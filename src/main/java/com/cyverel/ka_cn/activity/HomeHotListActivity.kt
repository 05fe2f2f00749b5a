/*
 * Declares the product detail screen reached through the ARouter path below, implementing many
 * click and view callback interfaces so the input-row and popup adapters can report back to one
 * activity. It holds the selection state (type and denomination positions, purchase number, chosen
 * discount), one value map plus one required flag per input kind, and several popup windows. Two
 * runnables carry the timed work: delayRun asks the presenter for the price of gid at the current
 * number, and activityRun opens showViewUrl at most once. The Alipay auth callback passes the
 * returned auth_code on to the presenter.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.alipay.sdk.app.OpenAuthTask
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
import com.cyverel.ka_cn.adapter.HotListActivityAdapter
import com.cyverel.ka_cn.adapter.HotListDenominationAdapter
import com.cyverel.ka_cn.adapter.HotListDiscountAdapter
import com.cyverel.ka_cn.adapter.HotListSelectAdapter
import com.cyverel.ka_cn.adapter.HotListTypeAdapter
import com.cyverel.ka_cn.adapter.ZfbListAdapter
import com.cyverel.ka_cn.adapter.hot_list.EmailAdapter
import com.cyverel.ka_cn.adapter.hot_list.HotListWeixinAdapter
import com.cyverel.ka_cn.adapter.hot_list.ScanAdapter
import com.cyverel.ka_cn.adapter.hot_list.SelectAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextareaAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAccountAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.TikTokBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import java.io.File
import java.util.ArrayList
import java.util.Timer
import android.content.IntentFilter
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.module_home.activity.HomeCommentListActivity
import com.briberix.baselibrary.widgets.CustomTextView
import org.jetbrains.anko.startActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.base.utils.DateUtils
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_my.activity.GrowthCenterActivity
import com.yalantis.ucrop.UCrop
import android.text.InputType
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelberix.baselibrary.widgets.HomeSpaceItemDecoration
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import android.annotation.TargetApi
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.BaseRequestOptions
import com.kotlin.base.widgets.BannerImageLoader
import com.cyverel.baselibrary.data.bean.BannerBean
import com.briberix.baselibrary.widgets.CustomBanner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import android.text.TextUtils
import android.webkit.WebView
import java.util.Date
import kotlin.concurrent.fixedRateTimer
import android.view.WindowManager
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import android.Manifest
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Environment
import android.provider.Settings
import android.util.Base64
import com.google.gson.Gson
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.HashMap
import java.util.LinkedHashMap
import com.alibaba.android.arouter.launcher.ARouter
import com.hedgehog.ratingbar.RatingBar
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.CheckAcountBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import android.content.BroadcastReceiver
import android.os.Parcelable

/**
 * ARouter resolves this path string to the activity, so callers navigating by path depend on it
 * staying unchanged.
 */
@SuppressLint("SetTextI18n")
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick, OnDiscountClick, SelectView, EmailView, TextView, TextareaView, ClickLinstener, DiscountClick, ScanClick, zfbClick, ScanView, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {
    /**
     * Nullable and null until assigned; nothing in this class sets it at construction.
     */
    private var tikTokBean: TikTokBean? = null

    private var zfbListBean: ZfbListBean? = null

    /**
     * lateinit views must be assigned before first access or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var back: RelativeLayout

    /**
     * 主界面布局
     */
    lateinit var relativeLayout: RelativeLayout

    lateinit var linearLayout: LinearLayout

    /**
     * 分类适配器
     */
    var hotAdapter: HotListActivityAdapter? = null

    /**
     * 定时器
     */
    var timer: Timer? = null

    /**
     * 颜色面额
     */
    lateinit var option: LinearLayout

    /**
     * 颜色适配器
     */
    var typeAdapter: HotListTypeAdapter? = null

    /**
     * 面额适配器
     */
    var denominationAdapter: HotListDenominationAdapter? = null

    /**
     * 面额类型
     */
    var selectAdapter: HotListSelectAdapter? = null

    /**
     * 折扣适配器
     */
    var discount_adapter: HotListDiscountAdapter? = null

    /**
     * 下拉列表适配器
     */
    var select_adapter: SelectAdapter? = null

    /**
     * 邮箱列表
     */
    var email_adapter: EmailAdapter? = null

    /**
     * 输入栏适配器
     */
    var text_adapter: TextAdapter? = null

    /**
     * 多输入栏适配器
     */
    var textarea_adapter: TextareaAdapter? = null

    /**
     * 扫码适配器
     */
    var scan_adapter: ScanAdapter? = null

    /**
     * Adapter for the Alipay list, null until created.
     */
    var zfb_adapter: ZfbListAdapter? = null

    /**
     * 微信适配器
     */
    var weixin_adapter: WeixinAdapter? = null

    /**
     * 微信手机号适配器
     */
    var weixin_phone_adapter: HotListWeixinAdapter? = null

    /**
     * 微信账号适配器
     */
    var weixin_account: WeixinAccountAdapter? = null

    /**
     * Title
     */
    @get:JvmName("getTitle_2")
    lateinit var title: android.widget.TextView

    /**
     * 通用 Handler
     */
    private var handler: Handler = Handler()

    /**
     * 通用 Handler
     */
    private var activity: Handler = Handler()

    /**
     * 表示点击颜色的Position
     */
    var typePosition:Int = 0

    /**
     * 表示点击面额的Position
     */
    var denominationPosition:Int = 0

    /**
     * The loaded product data; activityRun dereferences it with !!, so it must be set before that
     * runnable runs.
     */
    var homeHotListBean: HomeHotListBean? = null

    /**
     * Starts false; the shown code never changes it.
     */
    private var image_size:Boolean = false

    var scrollYf:Int = 0

    private var tempFile: File? = null

    /**
     * 图片链接
     */
    var url: String = ""

    /**
     * 货币
     */
    var en_name: String = ""

    /**
     * 货币符号
     */
    var symbol: String = ""

    /**
     * 类型
     */
    var type: String = ""

    /**
     * 上个页面的联级ID
     */
    var cateId: String = ""

    /**
     * 商品的ID
     */
    var gid: String = ""

    /**
     * 选择的单选名字
     */
    var select_name: String = ""

    /**
     * 选择器的索引
     */
    var select_key: String = ""

    /**
     * 类型名字
     */
    var select_value: String = ""

    /**
     * 输入栏的值
     */
    var number_value: String = ""

    /**
     * 数组
     */
    var jsonArray: JSONArray = JSONArray()

    /**
     * 购买数量
     */
    var number: Int = 1

    /**
     * Starts as an empty ArrayList rather than null, so reading it before data arrives sees zero
     * entries instead of failing.
     */
    var inputList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean> = ArrayList()

    /**
     * Option entries of the goods inputs, empty until filled.
     */
    var OptionsList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean.OptionsBean> = ArrayList()

    /**
     * Goods list entries, empty until filled.
     */
    var goodsListArr: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean> = ArrayList()

    /**
     * One map per input kind, each declared nullable but created empty, so callers must still
     * null-check before use.
     */
    private var select_map: MutableMap<String,String>? = mutableMapOf()

    private var email_map: MutableMap<String,String>? = mutableMapOf()

    private var text_map: MutableMap<String,String>? = mutableMapOf()

    private var textarea_map: MutableMap<String,String>? = mutableMapOf()

    /**
     * Unlike the other maps this one stores Any values, so scan entries are not limited to
     * strings.
     */
    private var scan_map: MutableMap<String,Any>? = mutableMapOf()

    private var weixin_map: MutableMap<String,String>? = mutableMapOf()

    private var weixinPhone_map: MutableMap<String,String>? = mutableMapOf()

    private var weixinAccount_map: MutableMap<String,String>? = mutableMapOf()

    /**
     * 单选框是否必填
     */
    private var select_required:String = ""

    /**
     * 邮箱是否必填
     */
    private var email_required:String = ""

    /**
     * 输入框是否必填
     */
    private var text_required:String = ""

    //多输入栏是否必填
    private var textarea_required:String = ""

    /**
     * 扫码是否必填
     */
    private var scan_required:String = ""

    //微信是否必填(微信号 手机号)
    private var weixin_required:String = ""

    //微信是否必填(手机号)
    private var weixin_phone_required:String = ""

    //微信是否必填(账号 密码)
    private var weixin_account_required:String = ""

    /**
     * Empty string until a discount is chosen.
     */
    private var discount_id:String = ""

    /**
     * auth_code
     */
    private var auth_code:String = ""

    /**
     * Integer flag starting at 0; the shown code assigns no other value.
     */
    private var openApi:Int = 0

    /**
     * App id text for Alipay, empty until set.
     */
    private var zfb_app_id:String = ""

    /**
     * Starts false; delayRun tests it before asking for the price.
     */
    private var isRun:Boolean = false

    /**
     * Empty until assigned; the shown code does not read it.
     */
    private var result_image:String = ""

    /**
     * 是否设置密码值
     */
    var sign:Int = 0

    /**
     * 该张卡的单价是否为1元（人民币）
     */
    private var isOneRmb:Boolean = false

    /**
     * 标记支付宝账号
     */
    private var zfb_name:String = ""

    /**
     * 该CallBack是用于支付宝的。
     */
    private val openAuthCallback = OpenAuthTask.Callback { status, result, bundle ->
        if (status == OpenAuthTask.OK && bundle != null && bundle.get("auth_code") != null) {
            // The callback acts only on a successful status with a bundle that holds auth_code.
            auth_code = bundle.get("auth_code").toString()
            // The code is stored in auth_code first, then sent straight to the presenter, so the
            // field always holds the last value sent.
            mPresenter.authorization(auth_code)
        }
    }

    /**
     * The currently chosen goods entry, null until one is picked.
     */
    var goodsListBean: HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean? = null

    //PopWindow
    private var popupWindow: PopupWindow? = null

    /**
     * Each popup is kept in its own field so it can be dismissed or reused later; all start null.
     */
    private var discountPopwindow: PopupWindow? = null

    private var zfbPopwindow: PopupWindow? = null

    private var weixinPopwindow: PopupWindow? = null

    private var popup:PopupWindow? = null

    /**
     * 折扣佣金账户
     */
    private var accountId:String = ""

    /**
     * Boolean flag starting false.
     */
    private var show:Boolean = false

    /**
     * Empty until an account is recorded.
     */
    private var lastAccount:String = ""

    /**
     * 0 until activityRun opens showViewUrl, then 1.
     */
    private var isShow:Int = 0

    private val ALBUM_REQUEST_CODE:Int = 1

    private val CAMERA_REQUEST_CODE:Int = 2

    private val mCameraCode:Int = 100

    private val mPhotoCode:Int = 101

    /**
     * Standard MIME type for multipart uploads.
     */
    private var CONTENT_TYPE:String = "multipart/form-data"

    private var accountTv:String = ""

    /**
     * Plain accessors for isShow, which activityRun uses to make sure the page is opened only
     * once.
     */
    fun isShow():Int = isShow

    fun setShow(isShow:Int){
        this.isShow = isShow
    }

    /**
     * Created eagerly with the activity instance.
     */
    private var receiver:Receiver = Receiver()

    /**
     * 定时器
     */
    private val delayRun: Runnable = object : Runnable {
        // Posted through a Handler, so it runs on the thread that handler belongs to.
        override fun run() {
            //判断当前是否可以运行
            if(isRun && !isFinishing){
                //设置取消光标
                findViewById<EditText>(R.id.hot_list_buy_number_et).isCursorVisible = false
                //设置请求
                mPresenter.getMoney(gid,number.toString())
            }
        }
    }

    /**
     * 打开 showViewUrl 对应的页面
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private val activityRun: Runnable = object :Runnable{
        // Needs show to be true and homeHotListBean to be loaded; otherwise the !! below
        // throws.
        override fun run() {
            if (show){
                // First run with isShow 0 opens the page and sets it to 1, so every later run
                // falls through and the page is never opened twice.
                if (isShow() == 0){
                    start(homeHotListBean!!.data.showViewUrl)
                    setShow(1)
                }
            }

        }

    }

    /**
     * Setup runs first and the presenter request runs last, so the request reads type, accountId
     * and cateId only after all the helper calls above have run.
     */
    override fun initView() {
        this.init()
        this.getData()
        this.initActAdapter()
        this.initTypeAdapter()
        this.initDenominationAdapter()
        this.initDefaultAdapter()
        mPresenter.getHotListMsg(this.type, accountId, this.cateId)

        findViewById<EditText>(R.id.hot_list_buy_number_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Removing the pending runnable on every change debounces the field: typing "1"
                // and then "12" within 800 ms leaves only one post, and it runs with number = 12.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun)
                }
                // Clearing the field skips everything below, so number keeps its last value and
                // nothing is posted.
                if (findViewById<EditText>(R.id.hot_list_buy_number_et).text.isNotEmpty()) {
                    number = findViewById<EditText>(R.id.hot_list_buy_number_et).text.toString().toIntOrNull() ?: Int.MAX_VALUE
                    isRun = true
                    Log.e("onTextChanged", number.toString())
                    // While sign is 0, an edit only sets sign to 1, with no post and no icon
                    // change, so only the edits after that one schedule delayRun.
                    if (sign != 0) {
                        handler.postDelayed(delayRun, 800)
                        // The subtract icon shows the selected image when the quantity is above 1,
                        // for example at 2, and the plain image at 1 or below.
                        if (number > 1) {
                            Glide.with(this@HomeHotListActivity).load(R.mipmap.substract_select).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(findViewById<ImageView>(R.id.hot_list_subtract))
                        } else {
                            Glide.with(this@HomeHotListActivity).load(R.mipmap.substract).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(findViewById<ImageView>(R.id.hot_list_subtract))
                        }
                    }
                    sign = 1
                }

            }
        })
        // 一元专区输入框变化
        BtnUtils.setFocusBorderStype(findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex),findViewById<RelativeLayout>(R.id.hot_list_one_rmb_edit_rel))
        // This watcher repeats the logic of the normal quantity field and writes to the same
        // number, sign and hot_list_subtract icon, so a pending run from either field is cancelled
        // by an edit in the other.
        findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun)
                }
                if (findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex).text!!.isNotEmpty()) {
                    number = findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex).text.toString().toIntOrNull() ?: Int.MAX_VALUE
                    isRun = true
                    Log.e("onTextChanged", number.toString())
                    if (sign != 0) {
                        handler.postDelayed(delayRun, 800)
                        if (number > 1) {
                            Glide.with(this@HomeHotListActivity).load(R.mipmap.substract_select).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(findViewById<ImageView>(R.id.hot_list_subtract))
                        } else {
                            Glide.with(this@HomeHotListActivity).load(R.mipmap.substract).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(findViewById<ImageView>(R.id.hot_list_subtract))
                        }
                    }
                    sign = 1
                }

            }
        })
        // The goods ids are joined with commas and no trailing separator: ids A and B give "A,B",
        // one id gives just that id, and an empty list gives "".
        findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).setOnClickListener {
            var goodsIds = ""
            goodsListArr.forEach {
                goodsIds = if(goodsIds.isNotEmpty()){
                    goodsIds +","+it.goodsId
                } else {
                    it.goodsId
                }
            }
            // The joined ids travel as a single string extra under the key "goodsId", through
            // Anko's startActivity helper.
            startActivity<HomeCommentListActivity>(
                "goodsId" to goodsIds
            )
        }
        // 动态注册广播
        receiver = Receiver()
        // The receiver only gets broadcasts whose action is exactly "history". The registration
        // lasts until unregisterReceiver is called with this same instance, which is why the
        // instance is kept in a field.
        val filter = IntentFilter("history")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(receiver, filter)
        // The text adapter click handling is set up only after the receiver has been registered.
        textAdapterClick()

        // 添加下划线
        findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // 去除锯齿
        findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id).paint.isAntiAlias = true
    }

    /**
     * Must run after text_adapter is assigned. textEdit opens the editor popup for the tapped row,
     * and textMag does nothing.
     */
    private fun textAdapterClick() {


        //键盘
        text_adapter!!.setTextAdapterEditClickListener(object : TextAdapter.OnTextAdapterEditClickListener {
            @SuppressLint("MissingInflatedId")
            override fun onTextClick(editText: String, position: Int, key: String) {

                showShopDetailsPop(editText, position, key)

            }

            @SuppressLint("MissingInflatedId")
            fun textMag(position: Int, editText: String) {

            }

        })

    }

    //输入弹窗
    @SuppressLint("MissingInflatedId")
    internal fun showShopDetailsPop(editText: String, position: Int, key: String) {




        // Inflated with no parent, so the size comes from the PopupWindow constructor below: full
        // width and content height.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_show_edit, null) as View

        // Makes the whole activity window half transparent and shifted 100 px down while the popup
        // is open. The dismiss listener puts the alpha back to 1.
        val lp = window.attributes
        lp.gravity = Gravity.TOP
        lp.alpha = 0.5F

        lp.y = 100 //设置Y偏移量
        window.attributes = lp




        // Created focusable so the EditText inside it can take focus and keyboard input.
        popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

       popup!!.contentView = view

         popup!!.showAtLocation(title, Gravity.TOP, 0, 0)

         val shopDetailsEditCancel = view.findViewById<android.widget.TextView>(R.id.shop_edit_cancel)

         val shopDetailsEditConfirm = view.findViewById<android.widget.TextView>(R.id.shop_edit_confirm)


         val shopDetailsEditHistory = view.findViewById<ImageView>(R.id.shop_edit_history)

         val shopDetailsEditClear = view.findViewById<ImageView>(R.id.shop_edit_clear)

         val shopDetailsEditHistoryTv = view.findViewById<android.widget.TextView>(R.id.shop_edit_history_tv)

         val shopDetailsEdit = view.findViewById<EditText>(R.id.shop_edit)


         val shopEditTitle = view.findViewById<android.widget.TextView>(R.id.shop_edit_include_title)


         val shopDetailsEditServer = view.findViewById<RelativeLayout>(R.id.shop_include_back_rl)

         val serverL = view.findViewById<LinearLayout>(R.id.show_include_server_linearLayout)

         val editTiktok = view.findViewById<android.widget.TextView>(R.id.show_edit_tik)


        // Throws IndexOutOfBoundsException if inputList has no entry at position.
        shopDetailsEdit.hint = "请输入"+inputList[position].title

        serverL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                QiYuUtil.qiYu(uname,uid,url)


            }

        })

        // This sets only the starting icon state. Because the watcher below is added before the
        // text is prefilled, the prefill then triggers afterTextChanged, which recomputes the
        // icons from the real text.
        if (accountTv.isNotEmpty()){
            shopDetailsEditClear.visibility = View.VISIBLE
            shopDetailsEditHistory.visibility = View.GONE
        }
        else{
            shopDetailsEditClear.visibility = View.GONE
            shopDetailsEditHistory.visibility = View.VISIBLE
        }



        // 有内容时显示清除按钮，否则显示历史按钮
        shopDetailsEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    shopDetailsEditClear.visibility = View.GONE
                    shopDetailsEditHistory.visibility = View.VISIBLE
                } else {
                    shopDetailsEditClear.visibility = View.VISIBLE
                    shopDetailsEditHistory.visibility = View.GONE
                }
            }
        })



         // Closes the keyboard and finishes the whole activity through AppManager, not just the
         // popup.
         shopDetailsEditServer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                Keybords.closeKeybord(this@HomeHotListActivity)

                AppManager.getInstance().finishActivity(this@HomeHotListActivity)


            }

        })



        shopEditTitle.text = title.text


        shopDetailsEdit.isEnabled = true



        shopDetailsEdit.requestFocus()

        Keybords.openKeybord(shopDetailsEdit ,view.context)



        // Scrolls the page behind the popup back to its top.
        runOnUiThread(Runnable {
            findViewById<ScrollView>(R.id.hot_list_scrollview).fullScroll(ScrollView.FOCUS_UP)
         })









            // Prefill order matters. The adapter's text is applied first, and a non-empty text_map
            // then overwrites it. For example, if setdata is non-empty and the map has the key,
            // the map value is what is shown.
            if (text_adapter!!.setdata.isNotEmpty()){

                shopDetailsEdit.setText(editText)
            }



            if (text_map!!.isNotEmpty()){

                shopDetailsEdit.setText(text_map!![key])
            }





            // Puts the cursor after the last character of whatever was prefilled.
            shopDetailsEdit.setSelection(shopDetailsEdit.text.length)







         //取消按钮
         shopDetailsEditCancel.setOnClickListener(object : View.OnClickListener {
             override fun onClick(view: View) {

                 // Drops focusability from the text list before closing the popup. The window
                 // alpha is restored by the dismiss listener.
                 val hot_list_share_frame = findViewById<RecyclerView>(R.id.hot_list_text_recycleview)

                 hot_list_share_frame.isFocusable = false







                 popup!!.dismiss()


             }

         })


         shopDetailsEditConfirm.setOnClickListener(object : View.OnClickListener {
             override fun onClick(view: View) {


                 // An empty field does nothing, and the popup stays open.
                 if (shopDetailsEdit.text.isNotEmpty()){



                     // The row is updated first, then the account is checked for gid. accountTv is
                     // assigned before getTikTok, which reads it, so that order must be kept.
                     text_adapter!!.setAdapterData(shopDetailsEdit.text.toString())
                     text_adapter!!.notifyItemChanged(position, 0)

                     mPresenter.checkAccountNew(gid,shopDetailsEdit.text.toString())
                     accountTv = shopDetailsEdit.text.toString()


                     // When openApi is 1, TikTok data is requested from the presenter. Any other
                     // value shows the text layout and hides the TikTok block instead.
                     if (openApi == 1){



                         mPresenter.getTikTok(gid,accountTv)


                     }
                     else{
                         val linearLayout = findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout)
                         linearLayout.visibility = View.VISIBLE
                         val hotListTikTok = findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel)
                         hotListTikTok.visibility = View.GONE

                     }





                     popup!!.dismiss()


                 }


             }

         })

        // With no previous account, both history controls are hidden. Otherwise the text shows the
        // last account, and the icon keeps the visibility set above.
        if (lastAccount == ""){
            shopDetailsEditHistoryTv.visibility=View.GONE

            shopDetailsEditHistory.visibility= View.GONE
        }
        else{
            shopDetailsEditHistoryTv.visibility=View.VISIBLE
            shopDetailsEditHistoryTv.text = lastAccount
        }



        // Loads the history for gid and adopts lastAccount as the current account without going
        // through the confirm checks.
        shopDetailsEditHistoryTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                mPresenter.getHistory(gid)
                accountTv = lastAccount
                popup!!.dismiss()

            }

        })

        // The popup is dismissed before the history list opens, so the window alpha is restored
        // first.
        shopDetailsEditHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                popup!!.dismiss()
                startActivity<HistoryAccountActivity>("gid" to this@HomeHotListActivity.gid)


            }

        })


        shopDetailsEditClear.setOnClickListener {
            shopDetailsEdit.setText("")
        }





         // 弹窗关闭时恢复窗口透明度
         popup!!.setOnDismissListener {
             lp.alpha = 1F
             window.attributes = lp
         }


        val goodsInfo = homeHotListBean!!.data

        val tikTokHelp = goodsInfo.goods


        // indexOf returns -1 when the goods name does not contain "抖音", and in that case the help
        // link is hidden. Any match shows the link text and opens GrowthCenterActivity with the
        // viewTikTok address.
        when(tikTokHelp.name.indexOf("抖音")){
            -1->{
                editTiktok.visibility  = View.GONE

            }


            else->{
                editTiktok.text = goodsInfo.viewTikTokText

                editTiktok.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        Keybords.closeKeybord(this@HomeHotListActivity)
                        startActivity<GrowthCenterActivity>(
                            "webview" to homeHotListBean!!.data.viewTikTok
                        )

                    }


                })
            }

        }




    }

    /**
     * Only the first grant result is inspected. For example, code 1 with a grant opens the camera,
     * and code 0 with a grant opens the album; a denial or an empty result shows the
     * missing-permission dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        if (requestCode == mCameraCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCamera()
            } else {
                showMissingPermissionDialog()
            }
        }

        if (requestCode == mPhotoCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImage()
            } else {
                showMissingPermissionDialog()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The flow is camera or album result → startUCrop → UCrop.REQUEST_CROP → saveImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startUCrop(
                        FileProvider.getUriForFile(
                            this,
                            "com.cyverel.ka_cn.fileProvider",
                            tempFile!!
                        )
                    )
                } else {
                    startUCrop(Uri.fromFile(tempFile))
                }
            }
        } else if (requestCode == ALBUM_REQUEST_CODE) {
            // The image's file path is read from the DATA column into tempFile, while the original
            // content Uri is what gets cropped. cursor!! throws if the query returns null.
            if (resultCode == RESULT_OK && null != data) {
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val uri = data.data!!
                val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)

                cursor!!.moveToFirst()
                val columnIndex = cursor.getColumnIndex(projection[0])
                val picturePath = cursor.getString(columnIndex)  //获取照片路径
                cursor.close()
                if (picturePath != null) tempFile = File(picturePath)
                startUCrop(uri)
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            // Decodes the cropped image and saves it under a name built from the current time by
            // DateUtils. Any exception, including a null data, is logged and not rethrown.
            try {
                val resultUri = UCrop.getOutput(data!!)
                if (resultUri != null) {
                    val bitmap =
                        contentResolver.openInputStream(resultUri)!!.use { BitmapFactory.decodeStream(it) }
                    var name = DateUtils.getToTen(
                        DateUtils.getNow(
                            DateUtils.FORMAT_LONG_CN
                        )
                    )
                    saveImage(name, bitmap)
                }
            } catch (e: Exception) {
                Log.e("onActivityResult", e.toString())
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(UCrop.getError(data!!))
        }
    }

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
            // url.
            QiYuUtil.qiYu(
                uname,
                uid,
                url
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

    // Fills the goods image, name, quantity, notice and prices from the loaded data
    @TargetApi(21)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun showData() {
        // Stores the default goods id as a string for later use by other members.
        gid = homeHotListBean!!.data.defaultGoods.goodsId.toString()
        title.text = homeHotListBean!!.data.goods.name
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))
        // DiskCacheStrategy.ALL caches both the source and the rounded result, and
        // disallowHardwareConfig keeps the bitmap in a software config.
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
            .disallowHardwareConfig()
        // The cast matches the parameter type that apply expects.
        Glide.with(this).load(homeHotListBean!!.data.goods.image).apply(options as BaseRequestOptions<*>).into(findViewById<ImageView>(R.id.hot_list_image))
        findViewById<CustomTextView>(R.id.hot_list_name).text = homeHotListBean!!.data.goods.name
        findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString()+"")
        // The notice is shown only when it is neither null nor empty; otherwise it is set to GONE
        // so it leaves no blank space.
        if (homeHotListBean!!.data.bonusUseNotice != null && homeHotListBean!!.data.bonusUseNotice != "") {
            findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).text = homeHotListBean!!.data.bonusUseNotice
        } else {
            findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.GONE
        }
        // For example, en_name "CNY", symbol "¥" and price_num 9.9 give "CNY ¥9.9".
        findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = en_name + " " + symbol + homeHotListBean!!.data.defaultGoods.goodsPrice.price_num
        // Same format as the VIP line, using shop_price and a fixed label in front.
        findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "普通会员：" + en_name + " " + symbol + homeHotListBean!!.data.defaultGoods.goodsPrice.shop_price
    }

    /**
     * Sets up the banner's loader, animation, timing and indicator, then either fills it with
     * image URLs or hides it.
     */
    fun setBannerData() {
        findViewById<CustomBanner>(R.id.hot_list_banner).setImageLoader(BannerImageLoader())
        findViewById<CustomBanner>(R.id.hot_list_banner).setBannerAnimation(Transformer.Default)
        // Waits 2000 ms between slides.
        findViewById<CustomBanner>(R.id.hot_list_banner).setDelayTime(2000)
        findViewById<CustomBanner>(R.id.hot_list_banner).setIndicatorGravity(BannerConfig.CENTER)
        var list = arrayListOf<Any?>()
        // With null data or an empty image list, the banner is hidden, but start below still runs.
        if (homeHotListBean != null && homeHotListBean!!.data.images.size > 0) {
            findViewById<CustomBanner>(R.id.hot_list_banner).visibility = View.VISIBLE
            // Collects only the img field of each BannerBean, in list order.
            for (bean: BannerBean in homeHotListBean!!.data.images) {
                list.add(bean.img)
            }
            findViewById<CustomBanner>(R.id.hot_list_banner).setImages(list)
        } else {
            findViewById<CustomBanner>(R.id.hot_list_banner).visibility = View.GONE
        }
        // Runs in both branches, after the images are set.
        findViewById<CustomBanner>(R.id.hot_list_banner).start()
        findViewById<CustomBanner>(R.id.hot_list_banner).setOnBannerListener(object:OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The click position indexes data.images directly, which works because the URL
                // list was built in the same order.
                findViewById<CustomBanner>(R.id.hot_list_banner).setClickMethod(homeHotListBean!!.data.images[position])

            }

        })
    }

    // position indexes goodsInfo. Only the default category uses defaultGoods as its preselected
    // index, and any other category preselects its first goods.
    fun showType(position: Int){
        println(position)
        goodsListArr = homeHotListBean!!.data.goods.goodsInfo[position].goodsList
        for ((i,_) in goodsListArr.withIndex()){

            // Example: with defaultType 2 and defaultGoods 1, position 2 gives item 1's id, so
            // item 1 is checked and the others are cleared. Position 0 checks item 0 of its
            // category.
            if (position == homeHotListBean!!.data.goods.defaultX.defaultType){
                gid = homeHotListBean!!.data.goods.goodsInfo[position].goodsList[homeHotListBean!!.data.goods.defaultX.defaultGoods].goodsId

                // Goods are matched by goodsId, so duplicate ids would each be checked, and the
                // last match ends up in goodsListBean.
                if (homeHotListBean!!.data.goods.goodsInfo[position].goodsList[i].goodsId == gid){
                    goodsListArr[i].check = true
                    setSelectGoodsIshaveInputStype(goodsListArr[i])
                    showGroupSeckillInfo(goodsListArr[i])
                }else{
                    goodsListArr[i].check = false
                }

            }else{
                gid = homeHotListBean!!.data.goods.goodsInfo[position].goodsList[0].goodsId

                if (homeHotListBean!!.data.goods.goodsInfo[position].goodsList[i].goodsId == gid){
                    goodsListArr[i].check = true
                    setSelectGoodsIshaveInputStype(goodsListArr[i])
                    showGroupSeckillInfo(goodsListArr[i])
                }else{
                    goodsListArr[i].check = false
                }
            }

        }

    }

    // After this call, exactly one of the two blocks is visible.
    fun setSelectGoodsIshaveInputStype(bean:HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean){
        if (bean.mixGoodsMoney == "1"){                //混合商品
            findViewById<RelativeLayout>(R.id.hot_list_one_rmb_rel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.details_number_linearLayout).visibility = View.GONE
            isOneRmb = true
            // Clears any amount left from the previously selected goods.
            findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex).setText("")
        }else{
            isOneRmb = false
            findViewById<RelativeLayout>(R.id.hot_list_one_rmb_rel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.details_number_linearLayout).visibility = View.VISIBLE
        }
        goodsListBean = bean
    }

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

        // Each tick shows the time left and stops at 0 (HomeHotListActivityStartTimerInlinedFixedRateTimerClosure).
        val tick = HomeHotListActivityStartTimerInlinedFixedRateTimerClosure(this, java.util.concurrent.atomic.AtomicReference(timerValue))
        //                前台定时器 1000毫秒运行一次
        timer = fixedRateTimer("", false, 0L, 1000L) {
            Log.e("timertask",timerValue.toString())
            timerValue--
            println("timertask" + timerValue)
            tick.run()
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

    // Shows either the seckill countdown (when isShow) or the seckill status text.
    fun setTimerShow(isShow: Boolean) {
        // Both views always get opposite visibility, so exactly one of them shows. GONE removes
        // the hidden view from layout so it takes no space. Each call looks both views up again,
        // and if the current layout lacks either id the lookup returns null and setting visibility
        // throws.
        if (isShow) {
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_status).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity_time).visibility = View.VISIBLE
        } else {
            // With false, the status text shows and the countdown container is removed.
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_status).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity_time).visibility = View.GONE
        }
    }

    // Rebuilds the form for the variant at position in goodsInfo; position must be a valid index
    // or the list lookup throws.
    fun showGoodsInput(position:Int){
        // Writes the current quantity back into the field, so switching variants keeps the count.
        findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
        inputList = homeHotListBean!!.data.goods.goodsInfo[position].goodsInput
        // All eight sections are hidden first, so sections left over from a previously shown
        // variant disappear unless the new input list needs them.
        findViewById<RelativeLayout>(R.id.hot_list_type_relariveLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_email_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_textarea_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_scan_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_weixin_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_weixin_phone_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_weixin_account_relativeLayout).visibility = View.GONE
        // Cleared so that a type missing from the new variant does not inherit an old required
        // flag.
        select_required = ""
        email_required = ""
        text_required = ""
        textarea_required = ""
        scan_required = ""
        weixin_required = ""
        weixin_phone_required = ""
        weixin_account_required = ""
        // For an empty list the range is 0..-1 and the loop never runs, leaving every section
        // hidden. If two inputs share a type, the later one's flag and name win.
        for (i in 0..inputList.size-1){
            when{
                inputList[i].type.toString() == "select" -> {
                    findViewById<RelativeLayout>(R.id.hot_list_type_relariveLayout).visibility = View.VISIBLE
                    select_required = inputList[i].required.toString()
                    select_name = inputList[i].name
                    OptionsList = inputList[i].options
                }
                inputList[i].type.toString() == "email" -> {
                    findViewById<RelativeLayout>(R.id.hot_list_email_relativeLayout).visibility = View.VISIBLE
                    email_required = inputList[i].required.toString()
                }
                inputList[i].type.toString() == "text" -> {
                    text_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "textarea" -> {
                    textarea_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_textarea_relativeLayout).visibility = View.VISIBLE
                }
                // A "number" input has no section of its own; only its name is kept.
                inputList[i].type.toString() == "number" -> {
                    number_value = inputList[i].name
                }
                // Types not matched by any branch are skipped without error.
                inputList[i].type.toString() == "zfb_scan" -> {
                    scan_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_scan_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "wechat_img" -> {
                    weixin_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_weixin_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "wechat_tel" -> {
                    weixin_phone_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_weixin_phone_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "wechat_account" -> {
                    weixin_account_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_weixin_account_relativeLayout).visibility = View.VISIBLE
                }
            }
        }
        // Every adapter receives the full, unfiltered input list.
        select_adapter!!.setDefaultData(inputList)
        select_adapter!!.setClick(this)
        findViewById<RecyclerView>(R.id.hot_list_select_type_recycleview).adapter = select_adapter
        email_adapter!!.setDefaultData(inputList)
        email_adapter!!.setEmail(this)
        email_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_email_recycleview).adapter = email_adapter
        text_adapter!!.setData(inputList)
        text_adapter!!.setText(this)
        text_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_text_recycleview).adapter = text_adapter
        textarea_adapter!!.setDefaultData(inputList)
        textarea_adapter!!.setTextarea(this)
        textarea_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_textarea_recycleview).adapter = textarea_adapter

        // A fresh adapter means any scan state from the previous variant is dropped.
        scan_adapter = ScanAdapter(this)
        scan_adapter!!.setScan(this)
        scan_adapter!!.setData(inputList)
        scan_adapter!!.setScanClick(this)
        scan_adapter!!.showScan(this)
        // Layout managers are set here only for the scan and WeChat lists.
        findViewById<RecyclerView>(R.id.hot_list_scan_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_scan_recycleview).adapter = scan_adapter

        weixin_adapter!!.setData(inputList)
        weixin_adapter!!.setWeixin(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_recycleview).adapter = weixin_adapter

        weixin_phone_adapter!!.setData(inputList)
        weixin_phone_adapter!!.setShopGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_weixin_phone_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_phone_recycleview).adapter = weixin_phone_adapter

        weixin_account!!.setData(inputList)
        weixin_account!!.setShopGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_weixin_account_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_account_recycleview).adapter = weixin_account
        //        编辑重新刷新数据
        for (i in 0..inputList.size-1){
            when {
                // Each adapter gets the stored value together with the input's name.
                inputList[i].type == "text" -> text_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "select" -> {
                    // The stored value is matched against option keys. For example, value "2" with
                    // options {key "1", val "A"} and {key "2", val "B"} sets select_key "2" and
                    // select_value "B", and the map becomes {key=2, value=B}. If no key matches,
                    // the earlier selection fields are left untouched.
                    for (j in 0..inputList[i].options.size-1){
                        if (inputList[i].value == inputList[i].options[j].key){
                            select_key = inputList[i].options[j].key
                            select_value = inputList[i].options[j].`val`
                            // The adapter receives the display text, not the key.
                            select_adapter!!.setData(select_value)
                            select_name = inputList[i].name
                            // Put overwrites the same two entries, so the map never grows beyond
                            // them.
                            select_map!!.put("key", select_key)
                            select_map!!.put("value", select_value)
                        }
                    }
                }
                // Email, textarea and both WeChat-contact adapters restore their stored value the
                // same way as the text adapter.
                inputList[i].type == "email" -> email_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "textarea" -> textarea_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "wechat_tel" -> weixin_phone_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "wechat_account" -> weixin_account!!.setAccount(inputList[i].value,inputList[i].name)
            }
        }

    }

    // Builds a new PopupWindow on every call but reuses the one discount_adapter instance. If the
    // adapter is still null, the list shows empty.
    fun showDiscount(){
        val view: View = LayoutInflater.from(this).inflate(R.layout.discount_pop,null)
        val lp: WindowManager.LayoutParams = window.attributes
        // Alpha 0.4 dims the whole activity window behind the popup; the dismiss listener sets it
        // back to 1.0.
        lp.alpha = 0.4f
        window.attributes = lp
        // The final `true` makes the popup focusable, so the back key and outside touches close it
        // and run the dismiss listener.
        discountPopwindow= PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        discountPopwindow!!.contentView = view
        discountPopwindow!!.isOutsideTouchable = true
        // Placed at the bottom of the window that holds `title`, so `title` must already be
        // attached.
        discountPopwindow!!.showAtLocation(title,Gravity.BOTTOM,0,0)
        // Every close path goes through dismiss, whether the close icon, an outside touch or the
        // back key, so the window alpha is always restored.
        discountPopwindow!!.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val lp: WindowManager.LayoutParams = window.attributes
                lp.alpha=1.0f
                window.attributes = lp
            }
        })
        var details_discount_pop_rv = view.findViewById<RecyclerView>(R.id.details_discount_pop_rv)
        var details_discount_pop_close = view.findViewById<ImageView>(R.id.details_discount_pop_close)
        details_discount_pop_rv.layoutManager = LinearLayoutManager(this)
        details_discount_pop_rv.adapter = discount_adapter
        details_discount_pop_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                discountPopwindow!!.dismiss()
            }
        })
    }

    // Entry order is select, email, text, textarea, scan, weixin, weixin phone, weixin account,
    // then quantity. Each entry is a JSONObject {name, value}.
    fun changeJsonArray(){
        jsonArray.clear()
        // The select entry is added only when its flag is "1", and even if select_map is empty.
        // Its value is the map itself, so it serializes as a nested object.
        if (select_required == "1"){
            val map = HashMap<String,Any>()
            map["name"] = select_name
            map["value"] = select_map!!
            // Serializing and re-parsing turns the Kotlin map into a fastjson JSONObject; a nested
            // map value becomes a nested JSONObject.
            val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
            jsonArray.add(jsonObject)
        }
        // Email entries appear only when the flag is "1". Each key gives one entry, for example
        // {"a":"x","b":"y"} yields two.
        if (email_required == "1"){
            if (email_map!!.size >0){
                for (k in email_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    // toString() on a missing or null value gives the text "null", not an empty
                    // string.
                    val v = email_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        if (text_required == "1"){
            if (text_map!!.size >0){
                for (k in text_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = text_map!![k].toString()
                    map["name"] = k
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            // When text is not required, a blank value leaves `map` empty, so that key adds an
            // empty JSONObject.
            if (text_map!!.size >0){
                for (k in text_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = text_map!![k].toString()
                    if (v != ""){
                        map["name"] = k
                        map["value"] = v
                    }
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        // Textarea, scan and all weixin groups add their entries whether or not the flag is "1";
        // only a non-empty map matters.
        if (textarea_required == "1"){
            if (textarea_map!!.size >0){
                for (k in textarea_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = textarea_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (textarea_map!!.size >0){
                for (k in textarea_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = textarea_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        // The scan group yields at most one entry, named zfb_name, with the whole scan_map nested
        // as its value.
        if (scan_required == "1"){
            if (scan_map!!.size >0){
                val  map = HashMap<String,Any>()
                map["name"] = zfb_name
                map["value"] = scan_map!!
                val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(jsonObject)
            }
        }else{
            if (scan_map!!.size >0){
                val  map = HashMap<String,Any>()
                map["name"] = zfb_name
                map["value"] = scan_map!!
                val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(jsonObject)
            }
        }
        if (weixin_required == "1"){
            if (weixin_map!!.size >0){
                for (k in weixin_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixin_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (weixin_map!!.size >0){
                for (k in weixin_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixin_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        if (weixin_phone_required == "1"){
            if (weixinPhone_map!!.size >0){
                for (k in weixinPhone_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinPhone_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (weixinPhone_map!!.size >0){
                for (k in weixinPhone_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinPhone_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        if (weixin_account_required == "1"){
            if (weixinAccount_map!!.size >0){
                for (k in weixinAccount_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinAccount_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (weixinAccount_map!!.size >0){
                for (k in weixinAccount_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinAccount_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        // The quantity box must be non-empty and not exactly "0". For example, "" or "0" shows the
        // toast and sends nothing, while "3" passes but sends `number`.
        if (findViewById<EditText>(R.id.hot_list_buy_number_et).length() != 0){
            if (findViewById<EditText>(R.id.hot_list_buy_number_et).text.toString() != "0"){
                val  map = mutableMapOf<String,Any>()
                map["name"] = number_value
                map["value"] = number.toString()
                val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(jsonObject)
                Log.e("changeJsonArray",jsonArray.toString())
                // Disabling the pay layout stops its clicks, so a second tap cannot send a
                // duplicate cart request while this one is pending. Nothing in this method enables
                // it again.
                findViewById<LinearLayout>(R.id.hot_list_pay_linearLayout).isEnabled = false
                // The quantity goes to the presenter twice: as its own argument and inside the
                // JSON array as the last entry.
                mPresenter.getAddCart(gid, number.toString(), jsonArray.toString())
            }else{
                // Both rejection branches show the same short toast and leave jsonArray filled but
                // unsent.
                Toast.makeText(this, "商品数量不能少于1", Toast.LENGTH_SHORT).show()
            }
        }else{
            Toast.makeText(this, "商品数量不能少于1", Toast.LENGTH_SHORT).show()
        }

    }

    // Single click handler routed by view id; ids that match no branch do nothing.
    @RequiresApi(Build.VERSION_CODES.O)
    fun homeHotClick(view: android.view.View) {
        when(view.id){
            // Shows the text layout, hides the tik-tok layout and opens the detail popup with
            // accountTv, position 1 and key "sdoname". Because clicks run on the main thread,
            // runOnUiThread calls ifResult immediately after that.
            R.id.home_hot_list_cut_up ->{
                findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility=View.GONE
                showShopDetailsPop(accountTv,1,"sdoname")
                runOnUiThread {
                    mPresenter.ifResult(homeHotListBean!!.data.viewTikTok)

                }
            }
            // Opens GrowthCenterActivity with viewTikTok passed under the extra key "webview".
            2131231635->{
                startActivity<GrowthCenterActivity>("webview" to homeHotListBean!!.data.viewTikTok)
            }

            // Raises the quantity and switches the subtract icon to its active image, since the
            // count is now above 1. For example, 1 becomes 2 and the icon becomes
            // substract_select.
            R.id.hot_list_add ->{
                number++
                Glide.with(this)
                    .load(R.mipmap.substract_select)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                    .into(findViewById(R.id.hot_list_subtract))
                findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
            }

            // Returns at 1 so the count never reaches 0. Going from 2 to 1 restores the inactive
            // substract icon, which matches the state the add branch changes.
            R.id.hot_list_subtract ->{
                if (number==1) return
                number--
                if (number==1){
                    Glide.with(this)
                        .load(R.mipmap.substract)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                        .into(findViewById(R.id.hot_list_subtract))
                }
                findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
            }
            // Tapping the quantity field shows the cursor and puts it after the last character.
            R.id.hot_list_buy_number_et->{
                findViewById<EditText>(R.id.hot_list_buy_number_et).isCursorVisible=true
                findViewById<EditText>(R.id.hot_list_buy_number_et).setSelection(findViewById<EditText>(R.id.hot_list_buy_number_et).text.length)
            }
            R.id.hot_list_msg_discount_rl->{
                showDiscount()
            }
            // Only in one-rmb mode is the amount checked. An empty field shows a toast and stops
            // before changeJsonArray, and otherwise the order data is built.
            R.id.hot_list_pay_linearLayout->{
                if (isOneRmb){
                    val one_rmb_tv=findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex)
                    if (one_rmb_tv.text.length<1){
                        Toast.makeText(this,"请输入购买金额",Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                changeJsonArray()
            }
            else -> {
            }
        }

    }

    // Builds the selection popup. A new adapter is created on every show from OptionsList and
    // select_value, with this activity as its click handler.
    fun showSelect() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.details_select_pop, null)
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        // Focusable, so together with isOutsideTouchable a tap outside closes it, and that
        // dismissal also goes through the dismiss listener.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        popupWindow!!.contentView = contentView
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        // The dismiss listener is the only place alpha returns to 1.0, so the close icon and
        // outside taps both undim the window through it.
        popupWindow!!.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        contentView.findViewById<ImageView>(R.id.details_select_pop_close).setOnClickListener {
            popupWindow!!.dismiss()
        }


        val details_select_pop_recycleview:RecyclerView=contentView.findViewById(R.id.details_select_pop_recycleview)
        selectAdapter= HotListSelectAdapter(this)
        selectAdapter!!.setData(OptionsList)
        selectAdapter!!.setOnClick(this)
        selectAdapter!!.setValue(select_value)
        details_select_pop_recycleview.layoutManager = LinearLayoutManager(this)
        details_select_pop_recycleview.adapter = selectAdapter

    }

    // Resolves an ACTION_VIEW intent for the alipays scheme and returns true when some installed
    // activity can handle it.
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    // Shows saved Alipay accounts from bean.data.list. Its add button calls mPresenter.appid()
    // only if checkAliPayInstalled passes, and otherwise shows a toast.
    @SuppressLint("ResourceAsColor", "InflateParams")
    fun showZfbList(bean:ZfbListBean) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.zfb_list_pop, null)
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        zfbPopwindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        zfbPopwindow!!.contentView = contentView
        zfbPopwindow!!.isOutsideTouchable = true
        zfbPopwindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        zfbPopwindow!!.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        val recyclerView:RecyclerView=contentView.findViewById(R.id.zfb_list_pop_recycleview)
        val close=contentView.findViewById<ImageView>(R.id.zfb_list_pop_close)
        val addTv=contentView.findViewById<android.widget.TextView>(R.id.zfb_list_pop_add)

        close.setOnClickListener {
            zfbPopwindow!!.dismiss()
        }

        addTv.setOnClickListener {
            if (checkAliPayInstalled(this)){
                mPresenter.appid()
            }else{
                Toast.makeText(this,"未安装支付宝",Toast.LENGTH_SHORT).show()
            }

        }

        // Any exception while wiring the list is logged under the tag showZfbList, and the popup
        // stays visible without the list.
        try {
            recyclerView.layoutManager = LinearLayoutManager(this)
            zfb_adapter = ZfbListAdapter(this)
            zfb_adapter!!.setData(bean.data.list)
            zfb_adapter!!.setClick(this)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = zfb_adapter
        } catch (e: Exception) {
            Log.e("showZfbList", e.toString())
        }

    }

    // Without write-storage permission it requests that permission under mPhotoCode and does not
    // open the picker on this call. With the permission it opens the picker at once.
    private fun getPicFromAlbm() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), mPhotoCode)
        } else {
            getImage()
        }

    }

    // Opens the system image picker on external images; the choice comes back through
    // onActivityResult with ALBUM_REQUEST_CODE.
    fun getImage(){
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, ALBUM_REQUEST_CODE)
    }

    // Builds a one-entry map whose "url" value carries appid in its query. It then runs an
    // account-auth OpenAuthTask that reports to openAuthCallback.
    fun openAuthScheme(appid:String){
        val authInfoMap: MutableMap<String, String> = HashMap()
        authInfoMap["url"] = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=$appid&scope=auth_user&state=123"
        val openAuthTask = OpenAuthTask(this)
        openAuthTask.execute("__alipaysdkdemo__", OpenAuthTask.BizType.AccountAuth, authInfoMap, openAuthCallback, false)
    }

    // Picker popup with album and camera entries, using the same dim-and-restore pattern as the
    // other popups.
    fun showCameraPop() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.weixin_list, null)
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        weixinPopwindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            true)
        weixinPopwindow!!.contentView = contentView
        weixinPopwindow!!.isOutsideTouchable = true
        weixinPopwindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        weixinPopwindow!!.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }

        val weixin_list_albm_tv=contentView.findViewById<android.widget.TextView>(R.id.weixin_list_albm_tv)
        val weixin_list_camera_tv=contentView.findViewById<android.widget.TextView>(R.id.weixin_list_camera_tv)
        // The permission check or launch starts before dismiss, and dismissing then restores the
        // window alpha.
        weixin_list_camera_tv.setOnClickListener {
            getPicFromCamera()
            weixinPopwindow!!.dismiss()
        }
        weixin_list_albm_tv.setOnClickListener {
            getPicFromAlbm()
            weixinPopwindow!!.dismiss()
        }

    }

    // Only CAMERA is checked. If it is missing, camera and both storage permissions are requested
    // together under mCameraCode, and otherwise getCamera runs directly.
    private fun getPicFromCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ,mCameraCode)
        } else {
           getCamera()
        }
    }

    override fun weixinClick(name: String, value: String) {
        // Clearing first means the map holds at most one entry, the latest one; an empty name or
        // value leaves it empty.
        weixin_map!!.clear()
        if (name != "" && value != "") {
            weixin_map!!.put(name, value)
        }
    }

    override fun scanClick(name: String, value: String, required: String) {
        scan_map!!.clear()
        if(name != "" && value != ""){
            // The name is kept only when both name and value are non-empty; otherwise the earlier
            // zfb_name stays.
            zfb_name=name
            val map = HashMap<String, Any>()
            // The value must be a JSON object; parsed into a raw map, Gson turns numbers into
            // Double, so {"a":1} is stored as "a" -> "1.0".
            val json = Gson().fromJson(value, map::class.java)
            for (key in json.keys) {
                scan_map!!.put(key, json[key].toString())
            }
        }
    }

    override fun textClick(name: String, value: String, required: String) {
        // All spaces are removed, so "ab c" is stored as "abc"; the same name sent again
        // overwrites the earlier entry.
        var value=value.replace(" ","")
        Log.e("textClick",name+"  "+value)
        text_map!!.put(name, value)
    }

    fun getCamera() { // 调用系统相机
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // the external storage root.
        tempFile = File(Environment.getExternalStorageDirectory().path, System.currentTimeMillis().toString() + ".jpg")
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent("android.media.action.IMAGE_CAPTURE").apply {
                flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(this@HomeHotListActivity,"com.cyverel.ka_cn.fileProvider",tempFile!!))
            }
        } else{
            Intent("android.media.action.IMAGE_CAPTURE").apply {
                putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
            }
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE) }

    private fun startUCrop(uri: Uri) { // 使用 UCrop 裁剪图片
        // The fixed file name in the app data directory means each crop overwrites the previous
        // result.
        val destinationUri = Uri.fromFile(File(cacheDir.absoluteFile.parent, "myCroppedImage.jpg"))
        // Starts at a 1:1 ratio, but free-style cropping below lets the user change the frame.
        val ucrop: UCrop = UCrop.of(uri, destinationUri).withAspectRatio(1f, 1f)
        val options = UCrop.Options().apply {
            setAllowedGestures(1, 2, 3) // 各标签页允许的手势
            setFreeStyleCropEnabled(true)
            setCropFrameStrokeWidth(2) // 裁剪框线宽度
            setShowCropGrid(false) // 不显示裁剪网格
            setShowCropFrame(true) // 显示裁剪框
        }
        ucrop.withOptions(options).start(this)
    }

    /**
     * For a local file, available() returns the bytes left to read, which equals the whole size on
     * a fresh stream; a missing file gives 0.
     */
    @Throws(Exception::class) fun getFileSize(file:File):Long {
        var size: Long = 0L
        if(file.exists()) {
            var fis:FileInputStream? = null // 获取文件大小
            fis = FileInputStream(file)
            size = fis.use { it.available().toLong() }
        }else{
            Log.e("获取文件大小", "文件不存在!")
        }
        return size
    }

    /**
     * Thresholds are powers of 1024 and "#.00" always gives two decimals, e.g. 1536 gives "1.50KB"
     * and 3000000 gives "2.86MB".
     */
    fun toFileSize(fileS:Long):String {
        val df = DecimalFormat("#.00")
        if (fileS == 0L) {
            return "0B"
        }
        var fileSizeString = ""
        fileSizeString = when {
            fileS<1024 -> df.format(fileS.toDouble()) + "B"
            fileS<1048576 -> df.format(fileS.toDouble()/1024) + "KB"
            fileS<1073741824 -> df.format(fileS.toDouble()/1048576) + "MB"
            else -> df.format(fileS.toDouble()/1073741824) + "GB"
        }
        // The flag becomes true at 2 MiB (2097152 bytes), so the 3000000-byte example above counts
        // as too large.
        image_size = fileS >= 1024*1024*2
        return fileSizeString
    }

    /**
     * Reads the whole file into memory, encodes it, and uploads it through the presenter before
     * returning. It returns null only for an empty path; read errors are just logged.
     */
    fun imageToBase64(path:String):String? { //将图片转换成Base64编码的字符串
        if(TextUtils.isEmpty(path)){return null}
        var inputStream:InputStream? = null
        try {
            inputStream = FileInputStream(path)
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            result_image = Base64.encodeToString(bytes, Base64.NO_CLOSE)
            Log.e("imageToBase64", result_image)
            mPresenter.uploadImage(result_image)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result_image
    }

    /**
     * Shows the crop error's message, or a fixed fallback text when no Throwable is given.
     */
    private fun handleCropError(result:Throwable?) {
        if (result != null){
            Toast.makeText(this@HomeHotListActivity,result.message,Toast.LENGTH_LONG).show()
        }else{
            Toast.makeText(this@HomeHotListActivity,"无法剪切选择图片",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates a directory with the given name under the app's pictures folder and writes name.jpg
     * inside it at JPEG quality 50.
     */
    @Throws(Exception::class) fun saveImage(name:String,bmp:Bitmap):String? { // 保存图片，大小合适时上传
        val appDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        if (!appDir.exists()) {
            appDir.mkdir()}
        val fileName = "$name.jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos) // 图片压缩 数字越小越模糊
            fos.flush();fos.close()
            // The size is measured after the stream is closed, and toFileSize sets image_size as a
            // side effect.
            Log.e("saveImage", toFileSize(getFileSize(file)))
            if(!image_size) {
                var path = file.absolutePath
                imageToBase64(path)
            }else{showAlert()} // 图片过大调用方法
            // The path is returned whether or not the upload ran; null is returned only when
            // writing fails with IOException.
            return file.absolutePath
        } catch (e:IOException) {
            Log.d("saveImage", e.localizedMessage)
            e.printStackTrace()
        }
        return null
    }
    /**
     * A message with a single confirm button that only closes the dialog.
     */
    fun showAlert(){
        AlertDialog.Builder(this@HomeHotListActivity).setMessage("图片过大").setPositiveButton("确定",DialogInterface.OnClickListener { dialog,which ->  }).create().show()
    }

    /**
     * Cannot be dismissed by back or an outside tap; the user must pick cancel or settings.
     */
    private fun showMissingPermissionDialog() { // 显示缺失权限提示
        AlertDialog.Builder(this).apply {
            setTitle("提示");setMessage("当前应用缺少必要权限。请点击设置-权限-打开所需权限")
        }.setNegativeButton("取消", DialogInterface.OnClickListener { dialog,which ->  }).setPositiveButton("设置",object:DialogInterface.OnClickListener {
            override fun onClick(dialog:DialogInterface?,which:Int) {
                startAppSettings()
            }
        }).setCancelable(false).show()
    }

    private fun  startAppSettings() { // 启动应用的设置权限设置界面
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI makes the system open this app's own details page.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    /**
     * Maps EXIF orientation to clockwise degrees; flips, a missing tag or an IOException all give
     * 0.
     */
    fun readPictureDegree(path:String):Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            degree = when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> degree
            }
        } catch (e:IOException) {
            e.printStackTrace() }
        return degree
    }

    override fun onClick(position:Int) { // 选择充值类型
        typePosition = position
        denominationPosition = if (position == homeHotListBean!!.data.goods.defaultX.defaultType) homeHotListBean!!.data.goods.defaultX.defaultGoods else 0
        // Runs before the adapter is given goodsListArr and before showGoodsInput, so both see the
        // newly chosen type.
        showType(position) // 选择充值类型

        // All collected input is cleared here because the fields differ from one type to another.
        jsonArray.clear()
        select_map!!.clear()
        select_value = ""
        select_key = ""
        email_map!!.clear()
        text_map!!.clear()
        textarea_map!!.clear()
        scan_map!!.clear()
        weixin_map!!.clear()
        weixinPhone_map!!.clear()
        weixinAccount_map!!.clear()
        denominationAdapter!!.setListBeans(goodsListArr)
        findViewById<RecyclerView>(R.id.hot_list_select_recycleview).adapter = denominationAdapter
        showGoodsInput(position)

        sign = 1
        number = 1
        findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString()) // 显示购买数量
        // Default comments are fetched for the goods item that showType preselected, at the
        // denominationPosition set above.
        mPresenter.getGoodsDefaultComment(homeHotListBean!!.data.goods.goodsInfo[position].goodsList[denominationPosition].goodsId)

    }

    override fun discountClick(position:Int, gid:String?) { // 选择面值
        denominationPosition = position
        this.openApi = homeHotListBean!!.data!!.goods.goodsInfo[typePosition].goodsList[denominationPosition].openApi
        Log.d("yiyi", this.openApi.toString()+"openApi")


        // With openApi 1, the account lookup runs only if an account has been entered. Otherwise
        // the text input layout is shown and the other layout is hidden.
        if(openApi == 1) {
            if(accountTv.length>0) {
                mPresenter.getTikTok(gid!!, accountTv)
            }
        } else {
            findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.GONE
        }


        sign = 1
        showGroupSeckillInfo(goodsListArr[position])
        setSelectGoodsIshaveInputStype(goodsListArr[position])
        number = 1
        findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString()) // 显示购买数量
        // gid must be non-null here; the new value is stored only after the steps above have run.
        this.gid = gid!!
    }

    /**
     * The position is ignored; every selector opens the same selection UI.
     */
    override fun select(position:Int) {
        showSelect()
    }

    /**
     * The same field name sent again replaces the earlier value.
     */
    override fun emailClick(name:String,value:String) {
        email_map!!.put(name,value)
    }

    override fun textareaClick(name:String,value:String) {
        textarea_map!!.put(name,value)
    }

    override fun clickLinstener(position: Int) {
        // For example, position 2 takes the third option's key and val.
        select_key = OptionsList.get(position).key
        select_value = OptionsList.get(position).`val`
        select_adapter!!.setData(OptionsList.get(position).`val`.toString())
        // Runs before the map update, so a null popup throws before select_map changes.
        popupWindow!!.dismiss()
        select_map!!.put("key", select_key)
        select_map!!.put("value", select_value)
    }

    /**
     * 微信号
     */
    override fun weixinPhone(name: String, value: String) {
        // A repeated name replaces the earlier value.
        weixinPhone_map!!.put(name, value)
    }

    /**
     * 微信名
     */
    override fun weixinAccount(name: String, value: String) {
        weixinAccount_map!!.put(name, value)
    }

    override fun click(id: String) {  //领取优惠
        // The id is kept in a field before the request is made.
        this.discount_id = id
        mPresenter.getReceive(this.discount_id)
    }

    override fun showScan() {
        mPresenter.zfblist()
    }

    /**
     * The position is ignored, so this behaves like showScan.
     */
    override fun scanClick(position: Int) {
        mPresenter.zfblist()
    }

    override fun weixinchange(position: Int) {
        getPicFromAlbm()   //微信切换
    }

    override fun zfbClick(position: Int) {
        // For position 1, the adapter marks row 1, and the zfb_id of list entry 1 is sent as a
        // string.
        zfb_adapter!!.setPosition(position)
        val select_zfb_id = zfbListBean!!.data.list.get(position).zfb_id.toString()     //支付宝id
        mPresenter.zfbDefault(select_zfb_id)        //修改默认支付宝
    }

    // Handles the shop-data reply: stores the bean, sets up the pickers and lists, and shows or hides the sections.
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun getShopMsgSuccess(bean: HomeHotListBean) {
        // Code 1 is success; the other branches cover 40001, 40003 and any other code.
        if (bean.code == 1) {
            homeHotListBean = HomeHotListBean()
            homeHotListBean = bean
            // Both defaults must be valid indexes, or the goodsInfo and goodsList lookups below
            // throw.
            typePosition = bean.data!!.goods.defaultX.defaultType
            denominationPosition = bean.data!!.goods.defaultX.defaultGoods
            // Sends the default goods' goodsId to the presenter, so it depends on both positions
            // being set first.
            mPresenter.getGoodsDefaultComment(homeHotListBean?.data!!.goods.goodsInfo.get(typePosition).goodsList.get(denominationPosition).goodsId)
            openApi = homeHotListBean?.data!!.goods.goodsInfo.get(typePosition).goodsList.get(denominationPosition).openApi
            findViewById<ScrollView>(R.id.hot_list_scrollview).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.hot_list_pay_relativeLayout).visibility = View.VISIBLE
            // These helpers run only after the bean and both positions are stored above.
            showData()
            setBannerData()
            showType(bean.data!!.goods.defaultX.defaultType)
            showGoodsInput(bean.data!!.goods.defaultX.defaultType)

            lastAccount = homeHotListBean?.data!!.lastAccount
            // The shared activity container is made visible by either the step-price or the coupon
            // branch.
            if (homeHotListBean?.data!!.stepPriceList.size > 0) {
                findViewById<LinearLayout>(R.id.hot_list_activity_linearLayout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).visibility = View.VISIBLE
                hotAdapter!!.setData(homeHotListBean!!.data)
                findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).adapter = hotAdapter
            } else {
                findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).visibility = View.GONE
            }
            if (homeHotListBean?.data!!.actionBonusList.size > 0) {
                findViewById<LinearLayout>(R.id.hot_list_activity_linearLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.hot_list_msg_discount_rl).visibility = View.VISIBLE
                // Shows the coupon count before the label, for example three bonus entries give
                // "3张优惠劵".
                findViewById<CustomTextView>(R.id.hot_list_msg_activity_title_tv).text = "${homeHotListBean?.data!!.actionBonusList.size}张优惠劵"
                discount_adapter!!.setData(homeHotListBean!!.data)
            } else {
                findViewById<RelativeLayout>(R.id.hot_list_msg_discount_rl).visibility = View.GONE
            }
            // The container is hidden only when both lists are empty, overriding neither branch
            // that showed it.
            if (homeHotListBean?.data!!.stepPriceList.size == 0 && homeHotListBean?.data!!.actionBonusList.size == 0) {
                findViewById<LinearLayout>(R.id.hot_list_activity_linearLayout).visibility = View.GONE
            }
            // && binds tighter than ||, so the picker shows for two or more types, or for one type
            // whose default list holds more than one denomination. For example, one type with one
            // denomination hides it.
            if (homeHotListBean?.data!!.goods.goodsInfo.size > 1 || homeHotListBean?.data!!.goods.goodsInfo.size == 1 && homeHotListBean?.data!!.goods.goodsInfo.get(homeHotListBean?.data!!.goods.defaultX.defaultType).goodsList.size > 1) {
                findViewById<CustomTextView>(R.id.hot_list_type_tv).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.hot_list_type_recycleview).visibility = View.VISIBLE
                typeAdapter!!.setData(homeHotListBean!!.data)
                findViewById<RecyclerView>(R.id.hot_list_type_recycleview).adapter = typeAdapter
                // Marks the default type entry as checked on the reply's own goodsInfo element.
                homeHotListBean?.data!!.goods.goodsInfo.get(homeHotListBean?.data!!.goods.defaultX.defaultType).check = true
            } else {
                findViewById<CustomTextView>(R.id.hot_list_type_tv).visibility = View.GONE
                findViewById<RecyclerView>(R.id.hot_list_type_recycleview).visibility = View.GONE
            }


            //加载VIP折扣图片
            var requestOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(20))
            // Rounds corners with a 20-pixel radius; the chained calls ask for caching of all
            // variants and for software bitmaps.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .disallowHardwareConfig()
            Glide.with(this).load(bean.data!!.appDiscountImageNew).apply(requestOptions).into(findViewById<ImageView>(R.id.hot_list_vip_logo))

            denominationAdapter!!.setListBeans(goodsListArr)

            findViewById<RecyclerView>(R.id.hot_list_select_recycleview).adapter = denominationAdapter
            // Null and the empty string are both treated as no view URL, so activityRun is not
            // scheduled.
            if (homeHotListBean?.data!!.showViewUrl != null && homeHotListBean?.data!!.showViewUrl != "") {
                show = true
                if (activityRun != null) {
                    // Removing any pending run first keeps a single queued activityRun when
                    // replies arrive more than once.
                    activity.removeCallbacks(activityRun)
                }
                activity.postDelayed(activityRun, 100)
            }
        } else if (bean.code == 40001) {
            // Shows the server message, then opens the login route.
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            // Opens the login route without showing a message.
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            // Any other code only shows the server message and leaves every view as it was.
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    // The header has three cases by commentNum: 150 gives "(99+)", 0 gives "(0)" with the arrow
    // hidden and the header disabled, and 42 gives "(42)". The last case also reads the count from
    // jsonObject.
    fun setCommentData(jsonObject :JSONObject){
        if (jsonObject.getInteger("commentNum") > 99) {
            findViewById<CustomTextView>(R.id.hot_list_comment_title_text).setText("商品评价 (99+)")
            findViewById<ImageView>(R.id.hot_list_comment_arrow).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).isEnabled = true
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.VISIBLE
        } else if (jsonObject.getInteger("commentNum") == 0) {
            findViewById<CustomTextView>(R.id.hot_list_comment_title_text).setText("商品评价 (0)")
            findViewById<ImageView>(R.id.hot_list_comment_arrow).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).isEnabled = false
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.hot_list_comment_title_text).setText("商品评价 (" + jsonObject.getInteger("commentNum") + ")")
            findViewById<ImageView>(R.id.hot_list_comment_arrow).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).isEnabled = true
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.VISIBLE
        }
        // Runs after the count branches and can override their visibility choice. For example,
        // with commentNum 5 but no default comment, or one whose comment_id is 0, the empty
        // placeholder is shown and the item row is hidden.
        if (jsonObject.getJSONObject("goodsDefaultComment") != null) {
            if (jsonObject.getJSONObject("goodsDefaultComment").getInteger("comment_id") > 0) {
                val defaultcommentBean = jsonObject.getJSONObject("goodsDefaultComment")
                // Glide loads the reviewer avatar asynchronously into the row's image view.
                Glide.with(this).load(defaultcommentBean.getString("user_img")).into(findViewById<ImageView>(R.id.hot_list_comment_item_avatar))
                findViewById<CustomTextView>(R.id.hot_list_comment_item_nick_name).setText(defaultcommentBean.getString("user_name"))
                findViewById<RatingBar>(R.id.hot_list_comment_item_star_level).setStar(defaultcommentBean.getFloat("comment_rank"))
                findViewById<CustomTextView>(R.id.hot_list_comment_item_add_time).setText(defaultcommentBean.getString("add_time"))
                findViewById<CustomTextView>(R.id.hot_list_comment_item_content).setText(defaultcommentBean.getString("content"))
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.GONE
            }
        }else{
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.GONE
        }



    }

    // Logs the failure, reports the current type through error under the hotListMsg key, then
    // shows a fixed toast.
    override  fun getShopMsgError(error: String) {
        Log.e("getShopMsgError",error)
        error_map = mutableMapOf()
        error_map!!["type"] = type
        error(BaseConstant.hotListMsg,Gson().toJson(error_map),error)
        var toast: Toast = Toast.makeText(this, "集合页信息获取失败", Toast.LENGTH_SHORT)
        toast!!.show()
    }

    // Code 1 is the only success case. 40003 opens the login screen and leaves the price views as
    // they were. Any other code shows the server message and restores the defaults.
    override fun getMoneySuccess(bean: MoneyBean) {
        if (bean.code == 1){
            Log.e("getMoneySuccess",Gson().toJson(bean))
            findViewById<CustomTextView>(R.id.hot_list_pay_btn).isEnabled = true
            when {
                // Shows the bonus notice only when it is non-null and non-empty; otherwise the
                // notice view is removed from layout.
                bean.data.bonusUseNotice != null && bean.data.bonusUseNotice != "" -> {
                    findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).text = bean.data.bonusUseNotice
                }
                else -> findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.GONE
            }
            sign = 0
            number = bean.data.number
            findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
            // The subtract icon reflects whether the quantity can go lower. With number 3 the
            // selected icon is loaded, and with number 1 the plain one. Both loads cache every
            // form on disk and disallow hardware bitmaps.
            if (number > 1){
                Glide.with(this).load(R.mipmap.substract_select)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                    .into(findViewById<ImageView>(R.id.hot_list_subtract))
            }else{
                Glide.with(this).load(R.mipmap.substract)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                    .into(findViewById<ImageView>(R.id.hot_list_subtract))
            }

            // The VIP label gets the server's price_num and the ordinary label gets shop_price,
            // each prefixed with en_name and symbol.
            findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = en_name + " " + symbol + bean.data.price.price_num
            findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "普通会员：" + en_name + " " + symbol + bean.data.price.shop_price
            // Ordinary price is shown struck through
            findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Replaces the whole flag set with anti-aliasing plus strike-through, so any other
            // paint flags on the view are cleared.
            findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).setPaintFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
        }else{
            if (bean.code == 40003){
                // Leaves the screen state untouched; the ARouter path navigation opens login.
                ARouter.getInstance().build("/Login/login").navigation()
            }else{
                // Shows the server's own message, then resets the quantity to 1 and disables
                // payment. The price labels fall back to goodsListBean's stored prices.
                var toast: Toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
                toast!!.show()
                sign = 0
                number = 1
                findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
                findViewById<CustomTextView>(R.id.hot_list_pay_btn).isEnabled = false
                findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = en_name + " " + symbol + goodsListBean?.goodsPrice?.price_num
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "普通会员：" + en_name + " " + symbol + goodsListBean?.goodsPrice?.shop_price
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).setPaintFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)

            }
        }

    }

    // Sets both price labels to "0.00" with no currency prefix. It then reports the goodsId and
    // quantity that were requested through error under the money key, and shows a retry toast.
    override fun getMoneyError(error: String) {
        Log.e("getMoneyError",error)
        findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = "0.00"
        findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "0.00"
        error_map = mutableMapOf()
        error_map!!["goodsId"] = gid
        // Records the quantity as it stood when the request failed, since number is not reset on
        // this path.
        error_map!!["number"] = number.toString()
        error(BaseConstant.money,Gson().toJson(error_map),error)
        var toast: Toast = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        toast!!.show()
    }

    // The pay row is re-enabled before checking the code, so it can be tapped again whatever the
    // outcome; on code 1 the order route opens with gid and an empty accountId.
    override fun addCartSuccess(bean: AddCartBean) {
        val hot_list_pay_linearLayout = this.findViewById<LinearLayout>(R.id.hot_list_pay_linearLayout)
        hot_list_pay_linearLayout.isEnabled = true
        if (bean.code == 1) {
            ARouter.getInstance().build("/Order/order").withString("gid", gid).withString("accountId","").navigation()
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // error_map is rebuilt for each report; being a LinkedHashMap it keeps insertion order, so gid
    // "12" and number 2 serialize as {"goodsId":"12","number":"2","goodsInput":"[...]"} in that
    // key order.
    override fun addCartError(error: String) {
        val hot_list_pay_linearLayout = this.findViewById<LinearLayout>(R.id.hot_list_pay_linearLayout)
        hot_list_pay_linearLayout.isEnabled = true
        Log.e("addCartError", error)
        val toast1 = Toast.makeText(this, "添加购物车失败，请重试", Toast.LENGTH_SHORT)
        toast1.show()
        error_map = LinkedHashMap()
        error_map!!.put("goodsId", gid)
        error_map!!.put("number", number.toString())
        error_map!!.put("goodsInput", jsonArray.toString())
        error(BaseConstant.addCart, Gson().toJson(error_map), error)
    }

    // On code 1 the message is shown and the list is reloaded so the screen reflects the claimed
    // discount.
    override fun receiveSuccess(bean: ReceiveBean) {
        if (bean.code == 1) {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
            sign = 0
            mPresenter.getHotListMsg(type,accountId)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Reports only the discount id, under the key bonusId.
    override fun receiverError(error: String) {
        Log.e("receiverError", error)
        val toast1 = Toast.makeText(this, "领取失败，请重试", Toast.LENGTH_SHORT)
        toast1.show()
        error_map = LinkedHashMap()
        error_map!!.put("bonusId", discount_id)

        error(BaseConstant.receive_discount, Gson().toJson(error_map), error)
    }

    // On code 1 the popup closes first, then the returned app_id is stored and handed to
    // openAuthScheme.
    override fun zfbSuccess(bean: ZfbBean) {
        if (bean.code == 1) {
            zfbPopwindow?.dismiss()
            zfb_app_id = bean.data.app_id
            openAuthScheme(zfb_app_id)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    override fun zfbError(error: String) {
        Log.e("zfbError", error)
        error_map = LinkedHashMap()

    }

    // On code 1 the list reloads and SPUtils stores "check" under the key "aaa", the same write
    // that zdbDefaultSuccess makes.
    override fun authorizationSuccess(bean: ShouQuanBean) {
        if (bean.code == 1) {
            mPresenter.getHotListMsg(type,accountId)
            SPUtils.put(this,"aaa","check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Reports auth_code under the key code.
    override fun authorizationError(error: String) {
        Log.e("authorizationError", error)
        error_map = LinkedHashMap()
        error_map!!.put("code", auth_code)

        error(BaseConstant.authorization, Gson().toJson(error_map), error)


    }

    // Unlike the other callbacks, both 0 and 1 lead to showing the list.
    override fun zfblistSuccess(bean: ZfbListBean) {
        var code = bean.code
        if (code == 1||code ==0) {
            zfbListBean = ZfbListBean()
            // The response replaces the instance created on the line above, so showZfbList always
            // gets the server's bean.
            zfbListBean = bean
            showZfbList(zfbListBean!!)


        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Nothing is added to the map, so the parameters are reported as "{}".
    override fun zfblistError(error: String) {
        Log.e("zfblistError", error)
        error_map = LinkedHashMap()

        error(BaseConstant.zfblist, Gson().toJson(error_map), error)
    }

    // On code 1 the popup closes, the list reloads and the same preference flag as in
    // authorizationSuccess is written.
    override fun zdbDefaultSuccess(bean: ZfbDefaultBean) {
        if (bean.code == 1) {
            zfbPopwindow!!.dismiss()
            mPresenter.getHotListMsg(type,accountId)
            SPUtils.put(this,"aaa","check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Reports zfb_app_id under the key zfbId.
    override fun zfbDefaultError(error: String) {
        Log.e("zfblistError", error)
        error_map = LinkedHashMap()
        error_map!!.put("zfbId", zfb_app_id)
        error(BaseConstant.zfb_default, Gson().toJson(error_map), error)
    }

    // On code 1 the uploaded file's URL goes to the adapter, which shows the image.
    override fun uploadSuccess(bean: UpLoadImageBean) {
        if (bean.code == 1) {
            weixin_adapter!!.setImage(bean.data.url)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // The toast is posted with runOnUiThread, so it shows on the main thread even if this callback
    // runs on another thread.
    override fun uploadError(error: String) {
        Log.e("uploadError", error)
        runOnUiThread {
            val toast1 = Toast.makeText(this@HomeHotListActivity, "上传失败，请重试", Toast.LENGTH_SHORT)
            toast1.show()
        }
        error_map = LinkedHashMap()
        error_map!!.put("code", zfb_app_id)
        error(BaseConstant.upload, Gson().toJson(error_map), error)
    }

    // The response arrives as a raw fastjson object rather than a bean; getInteger can return
    // null, which matches none of the branches and falls through to the msg toast.
    override fun getGoodsDefaultCommentSuccess(any: JSONObject) {


        when (any.getInteger("code")) {
            1 -> {
                // The local named jsonArray shadows the field of the same name; it holds the data
                // object passed to setCommentData.
                var jsonArray: JSONObject = any.getJSONObject("data")

                setCommentData(jsonArray)
            }
            40001 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else ->{
                var msg = any.getString("msg")
                Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

    // Code 1 hides the account warning and 2 shows it; any other code leaves its visibility
    // unchanged and, unlike the other callbacks, never opens the login route.
    override fun checkAccountNewSuccess(t: CheckAcountBean) {
        when(t.code){
            1->{
                var hot_list_waring_account = findViewById<LinearLayout>(R.id.hot_list_waring_account)
                hot_list_waring_account.visibility = View.GONE
            }
            2->{
                var hot_list_waring_account = findViewById<LinearLayout>(R.id.hot_list_waring_account)
                hot_list_waring_account.visibility = View.VISIBLE
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_hot_list
    }

    override fun getHistorySuccess(bean: HistoryAccountBean) {
        // Closes the popup as soon as history arrives, so popup must be non-null here.
        popup!!.dismiss()
        var list = bean.data.list
       // Only the first history entry is used, and an empty list throws on list[0].
       val goods_input = list[0].goods_input
        for (i in goods_input.indices)
        {
            Log.d("yiyi",goods_input[i].type +"类型")
            // Types not listed here are ignored. For example, inputs of type email then text fill
            // the email adapter first, then run the account check and, with openApi 1, the TikTok
            // lookup.
            when (goods_input[i].type) {
                "email" -> {
                    Log.d("yiyi","email")
                    email_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "wechat_account" -> {
                    Log.d("yiyi","wechat_account")
                    weixin_account !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "wechat_tel" -> {
                    Log.d("yiyi","wechat_tel")
                    weixin_phone_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "textarea" -> {
                    Log.d("yiyi","textarea")
                    textarea_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "text" -> {
                    // The account check is requested before the TikTok lookup, using the same gid
                    // and account.
                    mPresenter.checkAccountNew(gid,list[0].account)
                    accountTv = list[0].account
                    if (openApi == 1)
                    {
                        mPresenter.getTikTok(gid,list[0].account)
                    }
                    else
                    {
                        findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.GONE
                    }
                    text_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                    // Besides the stored value and name, the text adapter also receives the
                    // entry's account.
                    text_adapter !!.setdata = bean.data.list[0].account
                }
            }
        }
            popup!!.dismiss()
    }

    override fun getHistoryError(error: String) {
    }

    override fun getTikTokInfoSuccess(bean: TikTokBean) {
        // Codes 40003 and 40001 both send the user to the login route. Code 1 fills the TikTok
        // panel, and any other code shows the server message as a toast.
        when (bean.code) {
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            40001 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            1 -> {
                tikTokBean = bean
                // No avatar and no nickname: show the "not found" state
                if (bean.data.avatar_thumb == "" && bean.data.nick_name == "" || bean.data.avatar_thumb.length == 0 && bean.data.nick_name.length == 0){
                    findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.GONE
                    findViewById<ImageView>(R.id.home_hot_list_head_pic).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.home_hot_list_nickname).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.home_hot_list_tik_tok_id).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.home_hot_list_not_find_id).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_not_find_id).text = bean.data.apiText
                    findViewById<LinearLayout>(R.id.home_hot_list_not_find_warring).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.hot_list_waring_account).visibility = View.GONE
                }else{

                    // For a found profile, show the TikTok panel with avatar, nickname and id, and
                    // show the account warning in place of the not-found warning.
                    findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.GONE

                    findViewById<ImageView>(R.id.home_hot_list_head_pic).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_nickname).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_tik_tok_id).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_not_find_id).visibility = View.GONE

                    findViewById<CustomTextView>(R.id.home_hot_list_nickname).text = bean.data.nick_name
                    // Glide loads the avatar URL asynchronously and circle-crops it into the head
                    // image.
                    Glide.with(this).load(bean.data.avatar_thumb).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.home_hot_list_head_pic))
                    findViewById<CustomTextView>(R.id.home_hot_list_tik_tok_id).text = bean.data.apiText
                    findViewById<LinearLayout>(R.id.home_hot_list_not_find_warring).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.hot_list_waring_account).visibility = View.VISIBLE
                    // Reads display text from homeHotListBean, which must already be loaded; a
                    // null bean throws here.
                    findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id).text = homeHotListBean!!.data.viewTikTokText
                }

            }
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun getTikTokInfoError(error: String) {
        // Lookup failures are only logged, and the panels keep their current visibility.
        Log.e("tiktok_error",error)
    }

    override fun getGoodsDefaultCommentError(error: String) {

    }

    override fun checkAccountNewError(t: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver after super.onDestroy(). Because receiver is lateinit, it must
        // have been assigned before this point.
        unregisterReceiver(receiver)
        timer?.cancel()
        timer = null
        if(popupWindow != null)
        {
            popupWindow!!.dismiss()
        }
    }

    override fun initData() {
    }

    // Restores a saved account from history into the matching input adapter.
    inner class Receiver : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            HistoryAccountBean()
            // A missing extra becomes the text "null", which makes parseInt below throw
            // NumberFormatException.
            val position=intent!!.getStringExtra("position").toString()
            // The cast throws ClassCastException if the extra is not a HistoryAccountBean.
            val account=intent.getParcelableExtra<Parcelable>("account") as HistoryAccountBean
            // For example, "2" becomes 2 and selects the third entry of account.data.list.
            val i = Integer.parseInt(position)
            // The range covers indices 0 through size-1; an empty goods_input gives 0..-1, so the
            // loop body never runs.
            for (y in 0..account.data!!.list!![i]!!.goods_input.size-1){
                // Type strings must match exactly; a "select" item is matched but changes nothing.
                if (account.data!!.list!![i]!!.goods_input[y].type=="text"){
                    // Runs once for every "text" item, so two text inputs mean two checks with the
                    // same entry account.
                    mPresenter.checkAccountNew(gid,account!!.data!!.list!![i].account!!)
                    accountTv = account!!.data!!.list!![i].account!!
                    // When openApi is 1 the presenter fetches via getTikTok; any other value shows
                    // the text layout and hides the tik-tok layout instead.
                    if (openApi==1){
                        mPresenter.getTikTok(gid, account!!.data!!.list!![i].account!!)
                    }else{
                        val hot_list_text_relativeLayout =
                            findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout) as RelativeLayout
                        hot_list_text_relativeLayout!!.visibility = View.VISIBLE
                        val home_hot_list_tik_tok_rel = findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel) as RelativeLayout
                        home_hot_list_tik_tok_rel!!.visibility = View.GONE
                    }
                    Log.e("历史记录",account!!.data!!.list!![i]!!.goods_input!![y]!!.value)
                    // The adapter gets the saved value and the field name together, so it can
                    // place the value under that field.
                    text_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="select"){

                }else if (account.data!!.list!![i]!!.goods_input[y].type=="email"){
                    email_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="textarea"){
                    textarea_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="wechat_tel"){
                    // "wechat_tel" items go to the HotListWeixinAdapter, while "wechat_account"
                    // items below go to WeixinAccountAdapter.
                    weixin_phone_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="wechat_account"){
                    weixin_account!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }
            }
        }

    }

}
