/*
 * Holds the state of a goods-details screen: the goods id and quantity, the discount and ZFB
 * account choices, and one adapter plus one value map for each kind of input field. A change in
 * quantity becomes a price request through delayRun, which calls the presenter's getMoney only
 * while isRun is set. A second runnable, activityRun, opens the item's showViewUrl once, guarded
 * by show and isShow. The ZFB auth callback passes any returned auth_code to the presenter's
 * authorization call.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.alibaba.fastjson.JSONArray
import com.alipay.sdk.app.OpenAuthTask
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
import com.cyverel.ka_cn.adapter.DetailsSelectPopAdapter
import com.cyverel.ka_cn.adapter.ShopDetailsStepAdapter
import com.cyverel.ka_cn.adapter.ShopDetailsTypeAdapter
import com.cyverel.ka_cn.adapter.ZfbListAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopEmailAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopScanAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopSelectAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextareaAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAccountAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.WeixinAdapter
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.cyverel.kacn.adapter.DiscountAdapter
import java.io.File
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.kotlin.base.utils.DateUtils
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.yalantis.ucrop.UCrop
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.HomeSpaceItemDecoration
import android.view.View
import com.briberix.baselibrary.widgets.CustomTextView
import java.util.ArrayList
import android.annotation.TargetApi
import android.graphics.Paint
import kotlinx.android.synthetic.main.activity_shop_details.*
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.ComponentName
import android.content.Context
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.briberix.baselibrary.widgets.CustomButton
import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import com.google.gson.Gson
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import android.content.BroadcastReceiver
import com.cyverel.ka_cn.data.bean.HistoryAccountBean

/**
 * The activity implements every click and view interface itself, so each input adapter and popup
 * calls back into this one object. ShopDetailsPresenter is the type argument of BaseMvpActivity
 * and is reached through mPresenter.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(),
    ShopDetailsView, SelectView, EmailView, TextView, TextareaView, OnClick, DiscountClick, TypeClick, ScanView, ScanClick, zfbClick, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {
    //标题栏
    lateinit var back:RelativeLayout

    lateinit var relativeLayout:LinearLayout

    lateinit var option:ImageView

    lateinit var title:android.widget.TextView

    /**
     * Quantity starts at 1 and is sent as its string form. For example, the default quantity goes
     * to getMoney as "1".
     */
    var number:Int=1

    /**
     * Goods id sent with the quantity in every getMoney call. It is empty until it is assigned.
     */
    var gid=""

    //商品数据源
    var shopDetailsBean: ShopDetailsBean? = null

    //分期
    var stepAdapter: ShopDetailsStepAdapter?=null

    //商品类型适配器
    var typeAdapter:ShopDetailsTypeAdapter?=null

    //请求数据需要的参数
    var url=""

    var en_name=""

    var symbol=""

    var discount_id=""

    var sign=0

    //下拉控件基本值
    var select_name=""

    var select_key=""

    var select_value=""

    var number_value=""

    var select_required=""

    var email_required=""

    var text_required=""          // 文本输入框

    var textarea_required=""      // 多行文本输入框

    var scan_required=""

    var weixin_required=""

    var weixin_phone_required=""

    var weixin_account_required=""

    /**
     * Starts as an empty list, so reading it before data arrives yields no inputs rather than a
     * null.
     */
    var inputList:List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX> = ArrayList()

    //下拉适配器
    var selectadapter:DetailsSelectPopAdapter?=null

    var OptionsList:List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX> = ArrayList()

    //选择适配器
    var select_adapter:ShopSelectAdapter?=null

    /**
     * The select and scan maps hold Any values, while the email, text, textarea and WeChat maps
     * hold only strings. All of these maps are declared nullable but start as empty maps.
     */
    var select_map:MutableMap<String,Any>?= mutableMapOf()

    //邮箱适配器
    var email_adapter:ShopEmailAdapter?=null

    var email_map:MutableMap<String,String>?= mutableMapOf()

    //文本输入适配器
    var text_adapter:ShopTextAdapter?=null

    var text_map:MutableMap<String,String>?= mutableMapOf()

    //输入适配器
    var textarea_adapter:ShopTextareaAdapter?=null

    var textarea_map:MutableMap<String,String>?= mutableMapOf()

    //扫码适配器
    var scan_adapter:ShopScanAdapter?=null

    var scan_map:MutableMap<String,Any>?= mutableMapOf()

    //微信输入适配器
    private var weixin_adapter:WeixinAdapter?=null

    var weixin_map:MutableMap<String,String>?= mutableMapOf()

    //微信手机号适配器
    private var weixin_phone_adapter:ShopWeixinAdapter?=null

    var weixinPhone_map:MutableMap<String,String>?= mutableMapOf()

    //微信账号适配器
    private var weixin_account:ShopWeixinAccountAdapter?=null

    var weixinAccount_map:MutableMap<String,String>?= mutableMapOf()

    private var jsonArray: JSONArray= JSONArray()

    //延时任务
    private var handler: Handler = Handler()

    private var activity: Handler = Handler()

    //倒计时
    lateinit var timer: CountDownTimer

    private var image_size=false

    var show=false

    //展示页是否已打开
    var isShow=0

    //授权码
    var auth_code=""

    //ZFB应用ID
    var zfb_app_id=""

    //ZFB用户信息
    var zfb_name=""

    private val ALBUM_REQUEST_CODE = 1

    private val CAMERA_REQUEST_CODE = 2

    private val mCameraCode=100

    private val mPhotoCode=101

    private var tempFile: File? = null

    //是否可以请求价格
    var isRun=false

    //折扣弹窗
    private var discountPopwindow: PopupWindow?=null

    var discount_adapter:DiscountAdapter?=null

    //选择支付宝账号弹窗
    private var zfbPopwindow:PopupWindow?=null

    //选择支付宝账号适配器
    var zfb_adapter:ZfbListAdapter?=null

    //选中的ZFBbean
    private var zfbListBean: ZfbListBean?=null

    //选择微信账号弹窗
    private var weixinPopwindow:PopupWindow?=null

    //弹窗
    private var popupWindow:PopupWindow?=null

    //延时请求价格
    private val delayRun=Runnable {
        // While isRun is false this runnable does nothing, so posting it has no effect until price
        // requests are allowed. When it does run, it hides the quantity field's cursor and then
        // requests the price for the current gid and number.
        if (isRun){
            findViewById<EditText>(R.id.shop_details_num_et).setCursorVisible(false)
            mPresenter.getMoney(gid,number.toString())
        }
    }

    //打开展示页
    @SuppressLint("NewApi")
    @RequiresApi(16)
    private val activityRun=Runnable {
        if (show){
            // isShow goes from 0 to 1 on the first open, so later runs while show stays true do
            // not open the page again.
            if (isShow==0){
                // shopDetailsBean must already be set whenever show is true, because the !! throws
                // if it is still null.
                start(shopDetailsBean!!.data.showViewUrl)
                isShow=1
            }
        }
    }

    // 接收器
    private var receiver: Receiver = Receiver()

    //支付宝授权回调
    val openAuthCallback =
        OpenAuthTask.Callback { status, _, bundle ->
            if (status == OpenAuthTask.OK && bundle != null && bundle.get("auth_code") != null){
                //授权码
                auth_code=bundle.get("auth_code").toString()
                // The code is read from the bundle's "auth_code" entry and kept in auth_code
                // before the request is made. A failed status, a null bundle or a missing code skips
                // both steps, so no authorization request is sent.
                mPresenter.authorization(auth_code)
            }
        }

    override fun initView() {
        init()
        getData()
        initAdapter()
        // Placed after getData so the request carries the gid from the intent rather than the
        // empty default.
        mPresenter.getShopDetails(gid)


        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        relativeLayout.setOnClickListener {
            QiYuUtil.qiYu(uname , uid , url)
        }

        // Debounces quantity input: only the last edit within an 800 ms window reaches delayRun.
        findViewById<EditText>(R.id.shop_details_num_et).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Removing the pending run on every change collapses rapid typing. Typing "1" then
                // "2" inside 800 ms gives a single getURL call with number 12.
                if(delayRun != null){//每次输入有变化的时候，都会移除任务
                    handler.removeCallbacks(delayRun)
                }
                // A cleared field changes nothing: number and sign keep their previous values and
                // no task is posted.
                if(findViewById<EditText>(R.id.shop_details_num_et).text.isNotEmpty()){
                    // The numeric input type and the 7-character limit set in init keep this under
                    // 9,999,999, well within Int range.
                    number = findViewById<EditText>(R.id.shop_details_num_et).text.toString().toInt()

                    isRun = true

                    // While sign is 0 a change only sets sign to 1 below and schedules nothing.
                    // Later changes post delayRun and update the icon.
                    if(sign != 0){
                        handler.postDelayed(delayRun,800)//延迟0.8秒再发送
                        // Quantities above 1 show the selected subtract icon. A quantity of 1 or
                        // less shows the plain one.
                        if(number > 1){
                            Glide.with(this@ShopDetailsActivity)
                                .load(R.mipmap.substract_select)
                                .apply(
                                    RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .disallowHardwareConfig()
                                )
                                .into(findViewById<ImageView>(R.id.shop_details_substract_image))
                        }else{
                            Glide.with(this@ShopDetailsActivity)
                                .load(R.mipmap.substract)
                                .apply(
                                    RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .disallowHardwareConfig()
                                )
                                .into(findViewById<ImageView>(R.id.shop_details_substract_image))
                        }
                    }

                    sign = 1
                }

            }
        })

        // Listens for broadcasts with the action "history" for as long as the receiver stays
        // registered.
        receiver = Receiver()
        val intent = IntentFilter("history")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(receiver, intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 9 matches mCameraCode and code 10 matches mPhotoCode. If the permission is granted,
        // the matching source opens; if it is denied, a dialog is shown.
        if (requestCode == mCameraCode) {
            if (grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                getCamera()
            } else {
                showMissingPermissionDialog()
            }
        }
        if (requestCode == mPhotoCode) {
            if (grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                getImage()
            } else {
                showMissingPermissionDialog()
            }
        }
        // The base class still receives the result after both codes are handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
                    startUCrop(FileProvider.getUriForFile(this, "com.cyverel.ka_cn.fileProvider", tempFile!!))
                } else {
                    startUCrop(Uri.fromFile(tempFile))
                }
            }
        } else if (requestCode == ALBUM_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Asks the content resolver for the "_data" column to get the picked image's file
                // path, then stores it in tempFile.
                val p = arrayOf("_data")
                val cursor = data.data?.let { contentResolver.query(it, p, null, null, null) }
                cursor?.moveToFirst()
                val columnIndex = cursor?.getColumnIndex(p[0])
                val path = columnIndex?.let { cursor?.getString(it) }
                cursor?.close()
                if (path != null) {
                    tempFile = File(path)
                }
                val data1 = data.data
                if(data1!=null){
                    // Cropping uses the content Uri returned by the picker, not the file path.
                    startUCrop(data1)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            try {
                // Any failure here is only logged: a missing output, an unreadable stream or a
                // failed save.
                val resultUri = UCrop.getOutput(data!!)
                if(resultUri != null){
                    val bitmap = contentResolver.openInputStream(resultUri).use { BitmapFactory.decodeStream(it) }
                    // The saved image is named from the current time, formatted with
                    // FORMAT_LONG_CN and then passed through getToTen.
                    val name = DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN))
                    saveImage(name,bitmap)
                }

            } catch (e: Exception) {
                Log.e("onActivityResult", e.toString())
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(UCrop.getError(data!!))
        }
    }

    /**
     * Creates the presenter and assigns this activity as its view before initView calls
     * mPresenter.
     */
    fun init(){
        mPresenter = ShopDetailsPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_server_back_rl)
        option = findViewById(R.id.include_server_server)
        title = findViewById(R.id.include_server_title)
        relativeLayout = findViewById(R.id.include_server_linearLayout)

        title.text = "商品详情"
        BtnUtils.setEditTextInputSpace(findViewById<EditText>(R.id.shop_details_num_et))

        // Digits only, with at most 7 characters, so the toInt call in the watcher gets a parsable
        // value whenever the field is non-empty.
        findViewById<EditText>(R.id.shop_details_num_et).inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<EditText>(R.id.shop_details_num_et).filters = arrayOf(InputFilter.LengthFilter(7))

        changeBar(R.color.Gray_Five)

    }

    fun getData(){
        en_name = SPUtils.get(this , "en_name","") as String
        symbol = SPUtils.get(this , "symbol","") as String
        isShow = SPUtils.get(this , "isShow",0) as Int
        // The query string carries a fixed "from" value and an empty order_sn, plus uname, uid and
        // version.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=商品详情&uname=" + uname + "&uid=" + uid + "&order_sn=&version=" + version

        // The launching intent must carry a "gid" string extra; if it is missing, the cast to
        // non-null String throws.
        gid = intent.getStringExtra("gid") as String
        Log.e("getData",gid)
        Log.e("getData",uid)
    }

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

    // Every value comes from shopDetailsBean. The step and coupon sections are only ever made
    // visible here, never hidden, so with empty lists they keep whatever visibility they already
    // had.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun showShopDetails(){
        shop_details_scrollview.visibility=View.VISIBLE
        // Caches every image variant on disk and keeps the bitmap out of the hardware config.
        Glide.with(this).load(shopDetailsBean!!.data.goodsInfo.app_goods_thumb).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(shop_details_image)
        //显示初始化数量
        shop_details_num_et.setText(number.toString())
        //商品名称
        shop_details_title.text=shopDetailsBean!!.data.goodsInfo.goods_name
        //货币名称和符号
        shop_details_symbol.text=shopDetailsBean!!.data.defaultCurrency.en_name+" "+ shopDetailsBean!!.data.defaultCurrency.symbol
        //显示处理后的价格
        showText(shopDetailsBean!!.data.goodsInfo.user_price_num, shop_details_price)
        //默认显示商品的价格
        shop_details_virtual_price_tv.text=shopDetailsBean!!.data.goodsInfo.goods_money.toString()+shopDetailsBean!!.data.goodsInfo.goods_unit
        //显示选择的种类
        if(shopDetailsBean!!.data.goodsTypes[0].typeName==""){//不显示规格
            // goodsTypes[0] is read without a size check, so an empty list throws; an empty first
            // name hides the spec row.
            shop_details_shop_type_linearLayout.visibility= View.GONE
        }else{//显示并默认选择第一个
            shop_details_shop_type_linearLayout.visibility=View.VISIBLE
            // Marks the first type as selected before the list reaches the adapter, so it is drawn
            // as the default choice.
            shopDetailsBean!!.data.goodsTypes[0].check=true
            typeAdapter!!.setData(shopDetailsBean!!.data.goodsTypes)
            shop_details_type_recycleview.adapter= typeAdapter
        }
        // When is_group_purchase is 1, the normal price, symbol and app image are hidden and the
        // group row is shown; any other value does the reverse.
        if(shopDetailsBean!!.data.goodsInfo.is_group_purchase == 1){//拼团
            shop_details_group_rl.visibility= View.VISIBLE
            shop_details_symbol.visibility= View.GONE
            shop_details_price.visibility= View.GONE
            shop_details_app_image.visibility= View.GONE

            shop_details_group_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleLeftTopPrice
            shop_details_group_original_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleLeftBottomPrice
            shop_details_group_title_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleRightTopStr
            shop_details_group_money_tv.text = shopDetailsBean!!.data.defaultCurrency.en_name+"    "
            // This assignment replaces the text set on the line above, so the view ends as symbol
            // plus user_price_num, for example "$" and "9.90" give "$9.90".
            shop_details_group_money_tv.text = shopDetailsBean!!.data.defaultCurrency.symbol+shopDetailsBean!!.data.goodsInfo.user_price_num
            shop_details_group_original_price_tv.text = shopDetailsBean!!.data.defaultCurrency.en_name+"   "+shopDetailsBean!!.data.defaultCurrency.symbol + shopDetailsBean!!.data.goodsInfo.market_price_num
            // Assigning flags replaces all existing paint flags with strike-through alone.
            shop_details_group_original_price_tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG///加上中划线

            // A showTime of 1 starts the countdown through getCountDownTime; any other value shows
            // the fixed titleRightBottomStr text.
            if(shopDetailsBean!!.data.goodsInfo.groupPurchase.showTime == 1){//显示倒计时
                getCountDownTime()
            }else{
                shop_details_group_title_time_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleRightBottomStr
            }

        }else{
            shop_details_group_rl.visibility= View.GONE
            shop_details_symbol.visibility= View.VISIBLE
            shop_details_price.visibility= View.VISIBLE
            shop_details_app_image.visibility= View.VISIBLE
        }

        //满减折扣
        if(shopDetailsBean!!.data.stepPriceList.size > 0){
            shop_details_shop_msg_manjian_linearLayout.visibility= View.VISIBLE
            shop_details_shop_msg_manjian_recycleview.visibility= View.VISIBLE
            // The adapter receives the whole data object, not only stepPriceList.
            stepAdapter!!.setBean(shopDetailsBean!!.data)//阶梯价格数据
            shop_details_shop_msg_manjian_recycleview.adapter = stepAdapter
        }
        //优惠劵
        if(shopDetailsBean!!.data.actionBonusList.size > 0){
            shop_details_shop_msg_manjian_linearLayout.visibility = View.VISIBLE
            shop_details_msg_discount_rl.visibility = View.VISIBLE
            // Shows the coupon count, for example 3 coupons give "3张优惠劵".
            shop_details_msg_activity_title_tv.text = shopDetailsBean!!.data.actionBonusList.size.toString()+"张优惠劵"
        }
        //备注信息
        if (shopDetailsBean!!.data.goodsInfo.goods_brief != ""){
            shop_details_remark_tv.visibility = View.VISIBLE
            shop_details_remark_tv.text = "温馨提示：\n"+shopDetailsBean!!.data.goodsInfo.goods_brief
        }else{
            shop_details_remark_tv.visibility = View.GONE
        }

        // A spike value of 1 disables the quantity field, so the quantity stays at number; other
        // values leave the field as it is.
        if(shopDetailsBean!!.data.goodsInfo.is_spike == 1){//秒杀商品，数量不可输入
            runOnUiThread{
                BtnUtils.setEdittextEnable(shop_details_num_et, false)//禁用输入框
            }
        }
        shop_details_money_relativeLayout.visibility = View.VISIBLE

        // A null notice and an empty notice both hide the notice view.
        if (shopDetailsBean!!.data.bonusUseNotice != null){
            if (shopDetailsBean!!.data.bonusUseNotice != ""){
                shop_details_notice_tv.visibility = View.VISIBLE
                shop_details_notice_tv.text = shopDetailsBean!!.data.bonusUseNotice
            }else{
                shop_details_notice_tv.visibility = View.GONE
            }
        }else{
            shop_details_notice_tv.visibility = View.GONE
        }
        // The label uses goodsPrice.price_num, not user_price_num; en_name "USD", symbol "$" and
        // price_num 10 give "USD $10 立即充值".
        shop_details_btn.text = shopDetailsBean!!.data.defaultCurrency.en_name+" "+shopDetailsBean!!.data.defaultCurrency.symbol + shopDetailsBean!!.data.goodsPrice.price_num.toString() +" 立即充值"
    }

    /**
     * Sets the first length-2 characters to 16dp and leaves the last two at the view's own size;
     * for "128.00", "128." is enlarged and "00" is not.
     */
    fun showText(money : String , textView: android.widget.TextView){
        val span= SpannableString(money)
        //设置除最后两个字符外文字的大小(dp)
        span.setSpan(AbsoluteSizeSpan(16, true),  0 , money.length-2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = span
    }

    /**
     * Builds a fresh popup and adapter on every call, replacing the references held in popupWindow
     * and selectadapter.
     */
    fun showSelect(){
        val view: View = LayoutInflater.from(this).inflate(R.layout.details_select_pop,null)
        // The window is dimmed before showing and is only restored by the dismiss listener below,
        // so every way of closing must go through dismiss.
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes

        // The true argument makes the popup focusable, which together with isOutsideTouchable lets
        // a touch outside it dismiss it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.contentView = view
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val attributes = window.attributes
                attributes.alpha = 1.0f
                window.attributes = attributes
            }
        })
        val recycleview: RecyclerView = view.findViewById(R.id.details_select_pop_recycleview)
        val close: ImageView = view.findViewById(R.id.details_select_pop_close)
        selectadapter = DetailsSelectPopAdapter(this)
        selectadapter!!.setData(OptionsList)
        selectadapter!!.setChose(select_key)
        // Option clicks are routed back to this activity through its OnClick implementation.
        selectadapter!!.setOnClick(this)

        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.adapter = selectadapter
        close.setOnClickListener { popupWindow!!.dismiss() }

    }

    /**
     * Same dim, show and restore sequence as showSelect, but for the discount list.
     */
    fun showDiscount(){
        val view: View = LayoutInflater.from(this).inflate(R.layout.discount_pop,null)
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes

        discountPopwindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        discountPopwindow!!.contentView = view
        discountPopwindow!!.isOutsideTouchable = true
        discountPopwindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        discountPopwindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val attributes = window.attributes
                attributes.alpha = 1.0f
                window.attributes = attributes
            }
        })
       val recycleview: RecyclerView = view.findViewById(R.id.details_discount_pop_rv)
        val close: ImageView = view.findViewById(R.id.details_discount_pop_close)


        recycleview.layoutManager = LinearLayoutManager(this)
        // The list shows whatever adapter discount_adapter holds at call time; this method does
        // not build one.
        recycleview.adapter = discount_adapter
        close.setOnClickListener { discountPopwindow!!.dismiss() }
    }

    // Collects the filled-in form fields and the quantity into jsonArray and adds the goods to the cart.
    fun changeJsonArray() {
        // The checks run in the order select, email, text, textarea, scan, weixin, weixin phone,
        // weixin account, then quantity. A failed check shows a toast and returns with only the
        // entries gathered so far, the button still enabled and no request sent.
        jsonArray.clear()
        if (select_required == "1") {
            // A value that still contains the fixed prompt phrase counts as nothing chosen, even
            // if select_map already has entries.
            if (select_value.contains("请选择")) {
                Toast.makeText(this, "请选择充值用途", Toast.LENGTH_SHORT).show()
                return
            } else {
                if (select_map!!.size > 0) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["name"] = select_name
                    map["value"] = select_map!!
                    // Serializing the map and parsing it back turns it into a fastjson JSONObject,
                    // and the nested select_map becomes a nested JSON object under "value".
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                } else {
                    Toast.makeText(this, "请选择充值用途", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

        if (email_required == "1") {
            if (email_map!!.size > 0) {
                for (s in email_map!!.keys) {
                    val name = s
                    val value: String = email_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            } else {
                Toast.makeText(this, "输入框不能为空", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (text_required == "1") {
            if (text_map!!.size > 0) {
                for (s in text_map!!.keys) {
                    val name = s
                    val value: String = text_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            } else {
                Toast.makeText(this, "输入框不能为空", Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            // For optional text fields an object is still appended for every key. When the value
            // is the empty string, the map stays empty, so that object has neither name nor value.
            if (text_map!!.size > 0) {
                for (s in text_map!!.keys) {
                    val name = s
                    val value: String = text_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    if (value != "") {
                        map["name"] = name
                        map["value"] = value
                    }
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            }
        }

        if (textarea_required == "1") {
            if (textarea_map!!.size > 0) {
                for (s in textarea_map!!.keys) {
                    val name = s
                    val value: String = textarea_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            } else {
                Toast.makeText(this, "输入框不能为空", Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            // Unlike the optional text branch, optional textarea values are copied even when
            // empty.
            if (textarea_map!!.size > 0) {
                for (s in textarea_map!!.keys) {
                    val name = s
                    val value: String = textarea_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            }
        }

        if (scan_required == "1") {
            if (scan_map!!.size > 0) {
                val map: MutableMap<String, Any> = HashMap()
                // The whole scan_map is nested under the name stored in zfb_name rather than
                // flattened per key.
                map["name"] = zfb_name
                map["value"] = scan_map!!
                val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(`object`)
            } else {
                Toast.makeText(this, "请授权支付宝账号", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (weixin_required == "1") {
            if (weixin_map!!.size > 0) {
                for (s in weixin_map!!.keys) {
                    val name = s
                    val value: String = weixin_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            } else {
                Toast.makeText(this, "请确认收款码", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (weixin_phone_required == "1") {
            if (weixinPhone_map!!.size > 0) {
                for (s in weixinPhone_map!!.keys) {
                    val name = s
                    val value: String = weixinPhone_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            } else {
                Toast.makeText(this, "输入框不能为空", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (weixin_account_required == "1") {
            if (weixinAccount_map!!.size > 0) {
                for (s in weixinAccount_map!!.keys) {
                    val name = s
                    val value: String = weixinAccount_map!!.get(s).toString()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["name"] = name
                    map["value"] = value
                    val `object` = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(`object`)
                }
            } else {
                Toast.makeText(this, "输入框不能为空", Toast.LENGTH_SHORT).show()
                return
            }
        }

        val shop_details_num_et = findViewById<EditText>(R.id.shop_details_num_et)
        // The check reads the text box, but the value sent comes from the number field. An empty
        // box or any text whose value is zero, such as "0" or "00", is rejected.
        if (shop_details_num_et.length() == 0 || shop_details_num_et.text.toString().toInt() == 0) {
            Toast.makeText(this, "商品数量不能少于1", Toast.LENGTH_SHORT).show()
            return
        } else {
            val map: MutableMap<String, Any> = LinkedHashMap()
            map["name"] = number_value
            // For example, with number_value "qty" and number 3, the last entry is
            // {"name":"qty","value":"3"}.
            map["value"] = number.toString()
            val `object` = JSONObject.parseObject(JSON.toJSONString(map))
            jsonArray.add(`object`)
        }
        // The button is disabled only after every check has passed, so further taps cannot send
        // another add-to-cart request from this screen until it is enabled again.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = false
        // The presenter receives the quantity and the array as strings, with the array in
        // fastjson's JSON text form.
        mPresenter.getAddCart(gid, number.toString(), jsonArray.toString())
        Log.e("changeJsonArray", jsonArray.toString())
    }

    /**
     * This reads the group-purchase remaining time from the loaded bean and starts a one-second
     * countdown over it.
     */
    fun getCountDownTime() {
        // The remaining time is treated as seconds, so 90 becomes 90000 ms and gives a tick
        // roughly every second for 90 seconds. The !! throws NullPointerException if the bean has
        // not been loaded.
        val times = shopDetailsBean!!.data.goodsInfo.groupPurchase.remainingTime.toLong() * 1000
        // Each call replaces the timer field with a new instance and does not cancel one started
        // earlier.
        timer = object : CountDownTimer(times, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
            }
        }
        timer.start()
    }

    /**
     * This reports whether any installed activity can handle an alipays URI, without launching it.
     */
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no activity matches the VIEW intent for this URI, so
        // the result is false in that case.
        val componentName: ComponentName? = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    protected val isFullScreen: Boolean
        get() = false

    public val isActionBar: Boolean?
        get() = false

    /**
     * Builds and shows the Alipay account list in a full-width bottom popup, with a close button
     * and an add button.
     */
    fun showZfbList(bean: ZfbListBean) {
        val view = LayoutInflater.from(this).inflate(R.layout.zfb_list_pop, null)
        val window = window
        val lp = window.attributes
        // Dims the whole activity while the popup is open; the dismiss listener sets alpha back to
        // 1, so every way of closing the popup restores it.
        lp.alpha = 0.4f
        window.attributes = lp
        // focusable = true lets the popup take the back key, and outside touches dismiss it.
        zfbPopwindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        zfbPopwindow!!.setContentView(view)
        zfbPopwindow!!.setOutsideTouchable(true)
        zfbPopwindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        zfbPopwindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val window = window
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.zfb_list_pop_recycleview)
        val close = view.findViewById<ImageView>(R.id.zfb_list_pop_close)
        val add = view.findViewById<android.widget.TextView>(R.id.zfb_list_pop_add)
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                zfbPopwindow!!.dismiss()
            }
        })
        add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The app id request goes to the presenter only when Alipay is installed;
                // otherwise a short toast says Alipay is not installed.
                val installed = checkAliPayInstalled(this@ShopDetailsActivity)
                if (installed) {
                    mPresenter.appid()
                } else {
                    var toast = Toast.makeText(this@ShopDetailsActivity, "未安装支付宝", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })
        // Any exception while filling the list, such as a null data or list in the bean, is only
        // logged, and the popup stays open with an empty list.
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

    /**
     * Builds the auth URL from the given app id with scope auth_user and runs OpenAuthTask as an
     * AccountAuth request; the result arrives in openAuthCallback.
     */
    fun openAuthScheme(appid:String) {
        val params = HashMap<String,String>()
        params["url"] = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=$appid&scope=auth_user&state=123"
        OpenAuthTask(this).execute("__alipaysdkdemo__", OpenAuthTask.BizType.AccountAuth,params,openAuthCallback,false)
    }

    /**
     * Shows the camera or album chooser with the same dimming pattern; each option starts its flow
     * and then dismisses the popup.
     */
    fun showWixin() {
        val view = LayoutInflater.from(this).inflate(R.layout.weixin_list, null)
        val window = window
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        weixinPopwindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        weixinPopwindow!!.setContentView(view)
        weixinPopwindow!!.setOutsideTouchable(true)
        weixinPopwindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        weixinPopwindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val window = window
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        })
        val albm=view.findViewById<android.widget.TextView>(R.id.weixin_list_albm_tv)
        val camera=view.findViewById<android.widget.TextView>(R.id.weixin_list_camera_tv)
        camera.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getPicFromCamera()
                weixinPopwindow!!.dismiss()
            }
        })
        albm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getPicFromAlbm()
                weixinPopwindow!!.dismiss()
            }
        })
    }

    /**
     * Checks only write storage. If it is missing, the permission is requested with code 101 and
     * the album is not opened in this call.
     */
    private fun getPicFromAlbm() {
        //判断权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
//没有赋予权限，申请权限
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), mPhotoCode)
        } else {
//有权限，打开相册
            getImage()
        }
    }

    fun getImage() {
//打开本地相册
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, ALBUM_REQUEST_CODE)
    }

    /**
     * Checks only CAMERA, but when it is missing asks for camera, read and write storage together
     * under code 100.
     */
    private fun getPicFromCamera() {
//判断相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
//没有赋予权限，申请权限
            ActivityCompat.requestPermissions(this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), mCameraCode)
        } else {
//有权限，打开相机
            getCamera()
        }
    }

    fun getCamera() {
//创建拍照存储图片文件
        tempFile = File(Environment.getExternalStorageDirectory().path, System.currentTimeMillis().toString() + ".jpg")
//启动相机
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
//如果是7.0及以上,不能再使用Uri.fromFile()
//而应该使用FileProvider

            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.cyverel.ka_cn.fileProvider", tempFile!!))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    //裁剪
    private fun startUCrop(uri: Uri) {
        // Cropped output always goes to myCroppedImage.jpg in the parent of cacheDir, so each crop
        // overwrites the previous one.
        val destinationUri = Uri.fromFile(File(cacheDir.absoluteFile.parent, "myCroppedImage.jpg"))
        val options = UCrop.Options()
//设置在裁剪页面图片的缩放手势
        options.setAllowedGestures(1,2,3)
//设置允许中心点移动
        options.setFreeStyleCropEnabled(true)
//crop 线的宽度
        options.setCropFrameStrokeWidth(2)
        options.setShowCropGrid(false)//9宫格
        options.setShowCropFrame(true)//外边框
        // Fixes the crop to a square; start launches the UCrop screen, whose result comes back
        // through onActivityResult.
        UCrop.of(uri, destinationUri).withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(this)
    }

    @Throws(java.lang.Exception::class)
    fun getFileSize(file: File): Long {
        var size: Long = 0
        if (file.exists()) {
            var fis: FileInputStream? = null
            fis = FileInputStream(file)
            size = fis.available().toLong()
            fis.close()
        } else {
            Log.e("获取文件大小", "文件不存在!")
        }
        return size
    }

    /**
     * Picks the largest unit below the size. For example, 3145728 bytes is under 1073741824, so
     * 3145728 / 1048576 = 3.0 gives "3.00MB", and image_size becomes true because the size is at
     * least 2097152. 500 bytes gives "500.00B" and image_size false.
     */
    fun toFileSize(fileS: Long): String {
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        fileSizeString = if (fileS == 0L) {
            "0B"
        } else if (fileS < 1024) {
            df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        if (fileS<2097152){
            image_size=false
        }else{
            image_size=true
        }
        return fileSizeString
    }

    fun showAlert(){
        AlertDialog.Builder(this)
            .setMessage("图片过大")
            .setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()

    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    fun imageToBase64(path: String): String? {
        // An empty path returns null without touching the presenter.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var `is`: InputStream? = null
        var data: ByteArray? = null
        var result: String? = null
        try {
            `is` = FileInputStream(path)
            //创建一个字符流大小的数组。
            data = ByteArray(`is`.available())
            //写入数组
            `is`.read(data)
            //以 NO_CLOSE 方式进行 Base64 编码
            result = Base64.encodeToString(data, Base64.NO_CLOSE)

           mPresenter.uploadImage(result)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (null != `is`) {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    // 截图错误处理
    private fun handleCropError(result: Throwable?) {
        // Shows the crop error's message, or a fixed "cannot crop the selected picture" text when
        // no throwable is given.
        if (result != null) {
            Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show()
        }
    }

    @Throws(java.lang.Exception::class)
    fun saveImage(name: String, bmp: Bitmap): String? {
        val appDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = "$name.jpg"
        val file = File(appDir, fileName)
        return try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)
            fos.flush()
            fos.close()
            // toFileSize runs inside the log call for its side effect of setting image_size;
            // removing this line would leave the check below reading a stale value.
            Log.e("saveImage",toFileSize(getFileSize(file)))
              if (!image_size){
                  var images=file.absolutePath
                  imageToBase64(images)

              }else {
                 showAlert()
              }

            file.absolutePath
        } catch (e: IOException) {
            Log.d("saveImage", e.localizedMessage)
            e.printStackTrace()
            null
        }
    }

    /**
     * Not cancelable, so the user must choose either cancel or the settings button.
     */
    private fun showMissingPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("当前应用缺少必要权限。请点击设置-权限-打开所需权限")


        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }

        builder.setPositiveButton("设置",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    startAppSettings()
                }
            })

        builder.setCancelable(false)

        builder.show()
    }

    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" URI opens this app's own details page in system settings.
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    fun readPictureDegree(path: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }


    // One click handler for several views, dispatched by view id; any id not listed here does
    // nothing.
    fun shopdetailsClick(view: View) {
        when (view.id) {
            R.id.shop_details_right_collect_image -> {
                showDiscount()
            }
            R.id.shop_details_confim_payment_btn -> {//确定支付
                changeJsonArray()
            }
            R.id.shop_details_num_et -> {
                findViewById<EditText>(R.id.shop_details_num_et).isCursorVisible = true // 再次点击显示光标
                // Puts the caret after the last character, e.g. after the text "12" it sits at
                // index 2.
                findViewById<EditText>(R.id.shop_details_num_et).setSelection(findViewById<EditText>(R.id.shop_details_num_et).text.length)
            }
            R.id.shop_details_add_image->{//添加数量
                Log.e("shopdetailsClick", shopDetailsBean!!.data.goodsInfo.is_spike.toString())
                // For spike goods (is_spike == 1), a tap disables the button instead of changing
                // the count, so the quantity stays fixed; shopDetailsBean must already be set, or
                // the !! throws.
                if(shopDetailsBean!!.data.goodsInfo.is_spike==1){
                    findViewById<ImageView>(R.id.shop_details_add_image).setEnabled(false);
                }else{
                    // Any count above 1 switches the subtract icon to its active image, and the
                    // field text is rewritten to match number.
                    number++
                    Glide.with(this!!).load(R.mipmap.substract_select).apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()
                    )
                            .into(findViewById<ImageView>(R.id.shop_details_substract_image))
                    findViewById<EditText>(R.id.shop_details_num_et).setText(number.toString())
                }
            }
            R.id.shop_details_substract_image->{//减少数量
                if(shopDetailsBean!!.data.goodsInfo.is_spike==1){
                    findViewById<ImageView>(R.id.shop_details_substract_image).setEnabled(false);
                }else {
                    // At 1 the tap is ignored, which keeps number at 1 or above.
                    if (number == 1) {
                        return
                    } else {
                        number--
                        if (number == 1) {
                            Glide.with(this!!).load(R.mipmap.substract).apply(
                                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()
                            )
                                    .into(findViewById<ImageView>(R.id.shop_details_substract_image))
                        }
                        findViewById<EditText>(R.id.shop_details_num_et).setText(number.toString())
                    }
                }

            }
        }
    }

    // Switching goods type starts a fresh form: the count goes back to 1 and the collected inputs
    // and required flags are emptied. This happens before showGoodsInput(position), so whatever
    // the new views report lands in empty maps.
    override fun typeClick(position: Int) {
        sign = 1
        number=1

        jsonArray.clear()
        select_map!!.clear()
        select_value = ""
        select_key = ""
        email_map!!.clear()
        text_map!!.clear()
        scan_map!!.clear()
        weixin_map!!.clear()
        weixinPhone_map!!.clear()
        weixinAccount_map!!.clear()
        textarea_map!!.clear()
        select_required = ""
        email_required = ""
        text_required = ""
        textarea_required = ""
        scan_required = ""
        weixin_required = ""
        weixin_phone_required = ""
        weixin_account_required = ""

        showGoodsInput(position)
        // Writes the reset count back to the field, because changing number alone does not update
        // the view.
        findViewById<EditText>(R.id.shop_details_num_et).setText(number.toString())
    }

    override fun select(position: Int) {
        showSelect()
    }

    override fun emailClick(name: String, value: String) {
        email_map!!.put(name, value)
    }

    // Keeps the latest text for each input name; a later call with the same name overwrites the
    // earlier value.
    override fun textClick(name: String, value: String,required:String) {
        text_map!!.put(name, value)
    }

    override fun textareaClick(name: String, value: String) {
        textarea_map!!.put(name, value)
    }

    // Each call replaces the whole scan map. Gson parses value as a JSON object and each entry is
    // stored as a string, e.g. {"a":1} gives a -> "1.0", because Gson reads untyped numbers as
    // Double. An empty name or value leaves the map empty.
    override fun scanClick(name: String, value: String ,required:String) {
            scan_map!!.clear()
        if(name!=""&&value!=""){
            zfb_name=name
            var scanValues = HashMap<String, Any>()
            scanValues = Gson().fromJson(value, HashMap::class.java) as HashMap<String, Any>
            //遍历
            for (key in scanValues.keys) {
                scan_map!!.put(key, scanValues.get(key).toString())
            }
            Log.e("scanClick",scan_map.toString())
        }
    }

    override fun weixinClick(name: String, value: String) {
        weixin_map!!.clear()
        if(name!=""&&value!=""){
            weixin_map!!.put(name, value)
        }
    }

    override fun weixinPhone( name : String, value : String) {
        weixinPhone_map!!.put(name,value)
    }

    override fun weixinAccount(name: String, value: String) {
      weixinAccount_map!!.put(name,value)
    }

    // Both this and showScan ask the presenter for the zfb list.
    override fun scanClick(position: Int) {
          mPresenter.zfblist()
    }

    override fun zfbClick(position: Int) {//选定默认支付宝
             zfb_adapter!!.setPosition(position)
             // Marks the tapped row in the adapter, then asks the presenter to make that entry the
             // default by its zfb_id; zfbListBean and zfb_adapter must already be set.
             var bean = zfbListBean!!.data.list[position]
             mPresenter.zfbDefault(bean.zfb_id.toString())
    }

    override fun showScan() {
        mPresenter.zfblist()
    }

    override fun weixinchange(position: Int) {
        getPicFromAlbm()
    }

    // Stores the picked option's key and val, shows val in the select adapter and closes the
    // popup. Both are recorded in select_map under "key" and "value", so a repeated pick
    // overwrites the same two entries.
    override fun onClick(position: Int) {
        select_key =OptionsList[position].key
        select_value = OptionsList[position].`val`
        select_adapter!!.setData(OptionsList[position].`val`.toString())
        popupWindow!!.dismiss()
        select_map!!.put("key", select_key)
        select_map!!.put("value", select_value)
    }

    // Remembers the chosen coupon id in the field, then asks the presenter to claim it.
    override fun click(discount_id: String) {
        this.discount_id = discount_id
        mPresenter.getReceive(this.discount_id)
    }

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun getDetailsSuccess(bean: ShopDetailsBean) {
        // Only code 1 counts as success; any other code shows bean.msg as a toast and leaves the
        // previously loaded details in place.
        if (bean.code == 1) {
            shopDetailsBean = ShopDetailsBean()
            shopDetailsBean = bean
            showShopDetails()
            // Shows the inputs for the first goods type by default.
            showGoodsInput(0)
            discount_adapter!!.setData(shopDetailsBean!!.data)

            // A non-null, non-empty showViewUrl sets show and schedules activityRun after 100 ms.
            // Any pending post is removed first, so repeated loads do not queue it twice.
            if(shopDetailsBean!!.data.showViewUrl!=null&&shopDetailsBean!!.data.showViewUrl!=""){
                show=true
                if(activityRun!=null){
                    activity.removeCallbacks(activityRun)
                }
                activity.postDelayed(activityRun, 100)
            }
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getDetailsError(error: String) {
        Log.e("getShopMsgError",error)
        // Reports the failure under BaseConstant.shopDetails with the goods id as JSON, e.g.
        // {"goodsId":"12"}, then shows a toast to the user.
        error_map =LinkedHashMap()
        error_map!!.put("goodsId",gid)
        error(BaseConstant.shopDetails,Gson().toJson(error_map),error)
        Toast.makeText(this, "商品信息获取错误", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds the button label as en_name, a space, symbol, price_num and the pay text. For
     * example, en_name CNY, symbol ¥ and price 10 give "CNY ¥10 立即充值".
     */
    override fun getMoneySuccess(bean: MoneyBean) {
        if (bean.code == 1) {
            findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = true
            findViewById<RelativeLayout>(R.id.shop_details_money_relativeLayout).visibility = View.VISIBLE
            // The notice shows only when it is non-null and non-empty. Otherwise it is hidden so a
            // notice from an earlier response does not stay on screen.
            if (bean.data.bonusUseNotice != null && bean.data.bonusUseNotice != "") {
                findViewById<CustomTextView>(R.id.shop_details_notice_tv).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.shop_details_notice_tv).text = bean.data.bonusUseNotice
            } else {
                findViewById<CustomTextView>(R.id.shop_details_notice_tv).visibility = View.GONE
            }
            findViewById<CustomButton>(R.id.shop_details_btn).text =
                shopDetailsBean!!.data.defaultCurrency.en_name + " " + shopDetailsBean!!.data.defaultCurrency.symbol + bean.data.price.price_num + " 立即充值"
        } else if (bean.code == 40003) {
            // Only 40003 routes to login here, so 40001 falls through to the toast branch.
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            // On a rejected price, quantity goes back to 1 and the field is rewritten to match,
            // and the button shows 0.00 so no stale price remains.
            number = 1
            (findViewById<EditText>(R.id.shop_details_num_et)).setText(number.toString())
            findViewById<CustomButton>(R.id.shop_details_btn).text = "0.00" + " 立即充值"
        }
    }

    override fun getMoneyError(error: String) {
        Log.e("getMoneyError", error)
        // The button stays disabled until a successful price or an add-to-cart callback turns it back on.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = false
        findViewById<CustomButton>(R.id.shop_details_btn).text = "0.00" + " 立即充值"
        Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
        // A fresh map is made on every failure so keys from an earlier failure do not carry over.
        error_map = mutableMapOf()
        error_map!!["goodsId"] = gid
        error_map!!["number"] = number.toString()
        // Reports the goods id and quantity that were priced. For example, gid "12" and number 3
        // give {"goodsId":"12","number":"3"}.
        error(BaseConstant.money,Gson().toJson(error_map),error)
    }

    override fun addCartSuccess(bean: AddCartBean) {
        // The button is re-enabled before the code is checked, so every outcome leaves it usable.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = true
        if (bean.code == 1) {
            // On success the order route opens carrying the same gid.
            ARouter.getInstance().build("/Order/order").withString("gid", gid).navigation()
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun addCartError(error: String) {
        // The button is re-enabled here too, so a failed request does not lock the purchase
        // button.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = true
        Log.e("addCartError", error)
        Toast.makeText(this, "添加购物车失败，请重试", Toast.LENGTH_SHORT).show()
        error_map = mutableMapOf()
        error_map!!["goodsId"] = gid
        error_map!!["number"] = number.toString()
        // The scanned input is stored as a JSON array string alongside the goods id and quantity.
        error_map!!["goodsInput"] = jsonArray.toString()
        error(BaseConstant.addCart,Gson().toJson(error_map),error)
    }

    override fun receiveSuccess(bean: ReceiveBean) {
        if (bean.code == 1) {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            // sign is reset before the details reload so the reloaded coupon state starts from 0.
            sign = 0
            mPresenter.getShopDetails(gid)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun receiverError(error: String) {
        Log.e("receiverError", error)
        Toast.makeText(this, "领取失败，请重试", Toast.LENGTH_SHORT).show()
        error_map = mutableMapOf()
        // Reports the coupon id that was being claimed.
        error_map!!["bonusId"] = discount_id
        error(BaseConstant.receive_discount,Gson().toJson(error_map),error)
    }

    override fun zfbSuccess(bean: ZfbBean) {
        if (bean.code == 1) {
            // The popup is closed only if it was created, and then the auth scheme opens with the
            // returned app id.
            if (zfbPopwindow != null) {
                zfbPopwindow!!.dismiss()
            }
            zfb_app_id = bean.data.app_id
            openAuthScheme(zfb_app_id)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun zfbError(error: String) {
        Log.e("zfbError", error)
        error_map = mutableMapOf()
        // No request fields are recorded, so an empty JSON object is sent with the endpoint
        // constant.
        error(BaseConstant.zfb_id,Gson().toJson(error_map),error)
    }

    override fun authorizationSuccess(bean: ShouQuanBean) {
        if (bean.code == 1) {
            // After authorization succeeds, details are reloaded and the value check is stored
            // under the key aaa, as zdbDefaultSuccess also does.
            mPresenter.getShopDetails(gid)
            SPUtils.put(this, "aaa", "check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun authorizationError(error: String) {
        Log.e("authorizationError", error)
        error_map = mutableMapOf()
        // Reports the authorization code that was sent.
        error_map!!["code"] = auth_code
        error(BaseConstant.authorization,Gson().toJson(error_map),error)
    }

    override fun zfblistSuccess(bean: ZfbListBean) {
        // Here code 0 is treated as success along with 1, unlike the other callbacks, and the list
        // is then shown.
        if (bean.code == 1 || bean.code == 0) {
            zfbListBean = ZfbListBean()
            zfbListBean = bean
            showZfbList(zfbListBean!!)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun zfblistError(error: String) {
        Log.e("zfblistError", error)
        error_map = mutableMapOf()
        // As in zfbError, the map stays empty, so only the endpoint and error text identify the
        // failure.
        error(BaseConstant.zfblist,Gson().toJson(error_map),error)
    }

    override fun zdbDefaultSuccess(bean: ZfbDefaultBean) {
        if (bean.code == 1) {
            // Uses !!, so zfbPopwindow must have been created before this response arrives.
            zfbPopwindow!!.dismiss()
            //重新获取商品信息
            mPresenter.getShopDetails(gid)
            SPUtils.put(this, "aaa", "check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun zfbDefaultError(error: String) {
        Log.e("zfblistError", error)
        error_map = mutableMapOf()
        // Records zfb_app_id, the value last set by zfbSuccess, under zfbId.
        error_map!!["zfbId"] = zfb_app_id
        error(BaseConstant.zfb_default,Gson().toJson(error_map),error)
    }

    override fun uploadSuccess(bean: UpLoadImageBean) {
        if (bean.code == 1) {
            Log.e("uploadSuccess", bean.data.url)
            // The returned image url is handed to the adapter, which owns how the image is shown.
            weixin_adapter!!.setImage(bean.data.url)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_details
    }

    override fun initData() {

    }

    override fun uploadError(error: String) {
        // 显示失败信息
        Log.e("uploadError", error)
        // Only the short toast text reaches the user; the raw error goes to the log.
        val toast = Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_SHORT)
        toast.show()

    }

    /**
     * 定义广播接收者的具体实现类
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val it = intent
            var ab = HistoryAccountBean()
            // getStringExtra returns null when the extra is absent; toString then yields "null",
            // and the toInt calls below throw NumberFormatException.
            val pos = it!!.getStringExtra("position").toString()
            ab = it.getParcelableExtra<HistoryAccountBean>("account")!!
            // Walks every goods_input entry of the list item at that position, choosing an adapter
            // by the entry's type string; unknown types are skipped.
            for (i in 0..ab.data.list[pos.toInt()].goods_input.size - 1) {
                val bu = ab.data.list[pos.toInt()].goods_input[i]
                    if (bu.type == "select") {
                        // Finds the option whose key equals the saved value; e.g. value "2" with
                        // option keys "1" and "2" sets select_key to "2" and select_value to that
                        // option's val. If several match, the last one wins.
                        for (j in 0..bu.options.size - 1) {
                            val bu2 = bu.options[j]
                            if (bu.value == bu2.key){
                                select_key = bu2.key
                                select_value = bu2.`val`
                                // The select adapter shows the option's display value, not its
                                // key.
                                select_adapter!!.setData(select_value)
                                select_name = bu.name
                                select_map!!["key"] = select_key
                                select_map!!["value"] = select_value
                            }
                        }
                    }else if(bu.type == "text") {
                        // Each text-like adapter receives the stored value together with the field
                        // name; the !! means these adapters must already exist when a broadcast
                        // arrives.
                        text_adapter!!.setAccount(bu.value, bu.name)
                    }else if(bu.type == "email"){
                        email_adapter!!.setAccount(bu.value, bu.name)
                    }else if(bu.type == "textarea"){
                        textarea_adapter!!.setAccount(bu.value, bu.name)
                    }else if (bu.type == "wechat_tel") {
                        weixin_phone_adapter!!.setAccount(bu.value, bu.name)
                    }

            }
}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy.
        unregisterReceiver(receiver)
    }

}
