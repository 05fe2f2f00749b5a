/*
 * Builds a product purchase screen that other modules open through an ARouter path. initView runs
 * the setup helpers in a fixed order and then asks HotListPresenter for the list data. Two
 * quantity fields, the normal one and the one-yuan one, share the same number, sign flag and
 * debounced runnable, so edits in either field end in the same delayed action. The activity
 * implements many form and popup callback interfaces itself, and it collects each field kind into
 * its own map with a matching required string. A comments button and a broadcast receiver for the
 * "history" action finish the wiring.
 */
package com.cyverel.ka_cn.activity

import android.content.IntentFilter
import android.graphics.Paint
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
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
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.TikTokBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.cyverel.module_home.activity.HomeCommentListActivity
import com.briberix.baselibrary.widgets.CustomTextView
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * The route string lets another module open this activity through ARouter without referencing the
 * class directly.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity  : BaseMvpActivity<HotListPresenter>(), HotListView,
    OnClick, OnDiscountClick, SelectView, EmailView, TextView, TextareaView, ClickLinstener, DiscountClick, ScanClick, zfbClick, ScanView, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {

    internal var  CONTENT_TYPE = "multipart/form-data"
    lateinit var accountTv :String
    val mCameraCode = 12
    val mPhotoCode = 13
    var image_size :Boolean=false
    val ALBUM_REQUEST_CODE = 7
    val CAMERA_REQUEST_CODE = 7
    var openApi :Int =0
    var tempFile: File? = null  //临时文件
    var scrollYf :Int = 0
    lateinit var receiver: Receiver

    /**
     * This handler is built without an explicit Looper, so it uses the looper of the thread that
     * creates the activity, and delayRun is posted and removed on it.
     */
    private var handler: Handler = Handler()
    private var activity: Handler = Handler()
    /**
     * Both quantity watchers set this to true whenever they parse a non-empty value.
     */
    var isRun :Boolean = false   //线程是否执行
    private lateinit var delayRun: Runnable
    var isOneRmb : Boolean = false // 是否是一元专区
    private var type :String=""
    private var cateId :String=""
    var popup : PopupWindow ? = null
    var popupWindow : PopupWindow ? = null
    var discountPopwindow : PopupWindow ? = null
    var show :Boolean=false
    /**
     * Each field kind has its own map, filled from the matching field view callback, and starts
     * empty rather than null.
     */
    var select_map: MutableMap<String, String>? = mutableMapOf() // select 选择参数
    var email_map: MutableMap<String, String>? = mutableMapOf() // email 输入参数
    var text_map: MutableMap<String, String>? = mutableMapOf() // 文本输入参数
    var textarea_map: MutableMap<String, String>? = mutableMapOf() // 文本域输入参数
    var scan_map: MutableMap<String, Any>? = mutableMapOf() // 二维码
    var weixin_map: MutableMap<String, String>? = mutableMapOf() // 微信参数
    var weixinPhone_map: MutableMap<String, String>? = mutableMapOf() // 微信手机号参数
    var weixinAccount_map: MutableMap<String, String>? = mutableMapOf() // 微信账号参数
    /**
     * Each required string sits beside the map of the same field kind.
     */
    var select_required: String = "" // select 选择参数
    var email_required: String = "" // email 输入参数
    var text_required: String = "" // 文本输入参数
    var textarea_required: String = "" // 文本域输入参数
    var scan_required: String = "" // 二维码
    var weixin_required: String = "" // 微信参数
    var weixin_phone_required: String = "" // 微信手机号参数
    var weixin_account_required: String = "" // 微信账号参数

    var discount_id : String = ""

    var accountId :String = ""

    // 支付宝参数
    var auth_code: String = ""  //支付宝授权码
    var zfb_app_id: String = ""  //支付宝 app id
    /**
     * This stays null until the Alipay list data has been set, so code that reads it has to handle
     * null.
     */
    var zfbListBean: ZfbListBean? = null
    var zfbPopwindow: PopupWindow? = null

    // 微信参数
    var weixinPopwindow :PopupWindow ?= null
    var tikTokBean: TikTokBean? = null  //抖音返回的数据

    var result_image = ""   //回显的照片
    var  zfb_name = "" // 支付宝名称
    var lastAccount = ""  //上次请求的账号名称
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
                    number = findViewById<EditText>(R.id.hot_list_buy_number_et).text.toString().toInt()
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
                    number = findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex).text.toString().toInt()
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
        registerReceiver(receiver, filter)
        // The text adapter click handling is set up only after the receiver has been registered.
        textAdapterClick()

        // 添加下划线
        findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // 去除锯齿
        findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id).paint.isAntiAlias = true
    }
}
