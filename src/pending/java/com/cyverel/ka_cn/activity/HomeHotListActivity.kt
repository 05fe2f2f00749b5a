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

/**
 * ARouter resolves this path string to the activity, so callers navigating by path depend on it
 * staying unchanged.
 */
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

    private var scrollYf:Int = 0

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
     * Starts false; delayRun itself tests isRun() rather than reading this field.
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
        if (bundle != null) {
            // The callback ignores status and result and acts only on a non-null bundle; a missing
            // key still produces text, since Kotlin's nullable toString turns null into "null".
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
            if(isRun() && !isFinishing){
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
        // Needs getShow() to be true and homeHotListBean to be loaded; otherwise the !! below
        // throws.
        override fun run() {
            if (getShow()){
                // First run with isShow 0 opens the page and sets it to 1, so every later run
                // falls through and the page is never opened twice.
                if (isShow() == 0){
                    start(homeHotListBean!!.data.showViewUrl)
                    setShow(1)
                }
            }

        }

    }

}
