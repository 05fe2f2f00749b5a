/*
 * Shows one product's details and lets the user change the quantity and pick and crop an image.
 * initView first wires the presenter and views in init, then reads cached values and the launching
 * intent's "gid" in getData, and only then asks the presenter for the product, so gid is set
 * before the request. Edits to the quantity field are debounced: each change cancels a pending
 * delayRun on handler and posts a new one 800 ms later. Permission and activity results send
 * camera or album images through UCrop, and the cropped bitmap is saved under a time-based name.
 */
package com.cyverel.ka_cn.activity

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.kotlin.base.utils.DateUtils
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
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
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAccountAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.WeixinAdapter
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * Implements the presenter's view plus many click and view interfaces, so callbacks of all those
 * types land on this one activity instance.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>() ,ShopDetailsView ,
SelectView , EmailView , TextView , TextareaView , OnClick , DiscountClick,TypeClick ,
ScanView , ScanClick , zfbClick , ShowScan , WeixinChange , WeixinClick , WeixinPhoneView , WeixinAccountView {

    /**
     * Set in getData from the preference key "isShow", which defaults to 0 when nothing is stored.
     */
    private var isShow = 0
    private var activity = Handler()
    /**
     * A no-argument Handler takes the looper of the thread that creates it, here the activity's
     * main thread, so delayRun runs on the UI thread.
     */
    private var handler = Handler()


    /**
     * Filled from the intent extra in getData and passed to getShopDetails. It stays empty until
     * then.
     */
    var gid = ""
    /**
     * Built in getData and handed to QiYuUtil.qiYu when the header layout is tapped.
     */
    var url = ""
    var en_name = ""
    var symbol = ""
    var jsonArray = JSONArray()
    lateinit var option : ImageView
    lateinit var back : RelativeLayout
    lateinit var title : android.widget.TextView
    lateinit var relativeLayout: LinearLayout

    lateinit var receiver: Receiver
    var image_size = false
    var isRun = false
    var popupWindow : PopupWindow? = null

    /**
     * Runs 800 ms after the last quantity edit. A value of 0 (for example a typed "0") schedules
     * nothing further.
     */
    private val delayRun = Runnable {//延迟的任务
        if (number > 0) {
            getURL(timer)
        }
    }
    var show = false
    //微信
    var weixinPopwindow: PopupWindow? = null
    var weixin_adapter: WeixinAdapter? = null
    var weixin_account: ShopWeixinAccountAdapter? = null
    var weixin_phone_adapter: ShopWeixinAdapter? = null

    var zfbPopwindow: PopupWindow? = null
    var zfbListBean: ZfbListBean? = null

    //تخفيض

    var discountPopwindow: PopupWindow? = null

    //图片
    var tempFile: File? = null
    /**
     * 相册和拍照请求码
     */
    val ALBUM_REQUEST_CODE = 0x01
    val CAMERA_REQUEST_CODE = 0x02

    /**
     * Must be assigned before delayRun first runs, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var timer: CountDownTimer
    /**
     * 相机的请求码
     */
    val mCameraCode = 9
    /**
     * 相册的请求码
     */
    val mPhotoCode = 10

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
        registerReceiver(receiver, intent)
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
                tempFile = File(path!!)
                val data1 = data.data
                if(data1!=null){
                    // Cropping uses the content Uri returned by the picker, not the file path.
                    startUCrop(data1)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            try {
                // Any failure here is only logged: a missing output, an unreadable stream or a
                // failed save.
                val resultUri = UCrop.getOutput(data!!)
                if(resultUri != null){
                    val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(resultUri))
                    // The saved image is named from the current time, formatted with
                    // FORMAT_LONG_CN and then passed through getToTen.
                    val name = DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN))
                    saveImage(name,bitmap)
                }

            } catch (e: Exception) {
                Log.e("onActivityResult", e.toString())
            }
        } else if (requestCode == UCrop.RESULT_ERROR && resultCode == Activity.RESULT_OK) {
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
}
