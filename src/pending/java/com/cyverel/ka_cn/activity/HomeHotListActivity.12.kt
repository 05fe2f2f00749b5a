/*
 * Shows a product detail screen where the user picks a recharge type and then a denomination,
 * fills in the input fields for that type, and can take a photo that is cropped, compressed and
 * uploaded as Base64 through the presenter. Input widgets report values through callback
 * interfaces, and each callback writes into one of several LinkedHashMaps keyed by field name.
 * Choosing a new type clears every one of these maps and the JSON array, so input from the
 * previous type never carries over. On the image side, getCamera and startUCrop produce the
 * picture, and saveImage writes a JPEG, measures it, then either uploads it through imageToBase64
 * or shows a too-large alert.
 */
package com.cyverel.ka_cn.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.google.gson.Gson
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
import com.cyverel.ka_cn.adapter.HotListDenominationAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Registered with ARouter under this path, so other screens open it by route string instead of by
 * class.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity: BaseMvpActivity<HotListPresenter>(),
    HotListView, OnClick, OnDiscountClick, SelectView, EmailView, TextView, TextareaView,
    ClickLinstener, DiscountClick, ScanClick, zfbClick, ScanView, ShowScan, WeixinChange,
    WeixinClick, WeixinPhoneView, WeixinAccountView {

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

    /**
     * Camera output file, created fresh by each getCamera call.
     */
    private var tempFile: File? = null
    private var  denominationAdapter: HotListDenominationAdapter? = null
    private var  show = false
    /**
     * Set to 1 whenever a type or a denomination is chosen.
     */
    private var  sign = 0 // 标识符
    private var  number = 1 // 购买商品的数量
    /**
     * Reset to 0 on every type change, so the first denomination of the new type is the default.
     */
    private var  denominationPosition = 0 // 标识 选择的面值
    private var  typePosition = 0 // 标识 选择的充值类型
    private var  gid = "" // 商品ID
    private var  jsonArray: JSONArray = JSONArray() // 拼接JSON
    private var  goodsListArr: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean> = ArrayList()
    /**
     * Field values keyed by field name; LinkedHashMap keeps them in the order the fields first
     * reported.
     */
    private var  email_map :MutableMap<String,String>? = LinkedHashMap()
    private var  text_map :MutableMap<String,String>? = LinkedHashMap()
    private var  textarea_map:MutableMap<String,String>? = LinkedHashMap()
    private var  scan_map :MutableMap<String,Any>? = LinkedHashMap()
    private var  weixin_map:MutableMap<String,String>? = LinkedHashMap()
    private var  weixinPhone_map:MutableMap<String,String>? = LinkedHashMap()
    private var  weixinAccount_map:MutableMap<String,String>? = LinkedHashMap()
    private var  homeHotListBean : HomeHotListBean?=null // 页面数据
    private var  result_image = "" // 图片的Base64编码
    private var  zfb_name = ""
    /**
     * Copied from the selected denomination; the value 1 routes account input to
     * mPresenter.getTikTok.
     */
    private var  openApi = 0
    /**
     * Only read when openApi is 1, and only used when it is non-empty.
     */
    private var  accountTv: String = ""
    /**
     * Written only by toFileSize, so saveImage must call toFileSize before it checks this flag.
     */
    private  var  image_size=false // true 表示图片太大-   false表示图片小

    fun getCamera() { // 调用系统相机
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // the external storage root.
        tempFile = File(Environment.getExternalStorageDirectory().path, System.currentTimeMillis().toString() + ".jpg")
        val intent = if (Build.VERSION.SDK_INT >= 24) {
            Intent("android.media.action.IMAGE_CAPTURE").apply {
                flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(this@HomeHotListActivity,"com.cyverel.lion.fileProvider",tempFile!!))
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

    private val CAMERA_REQUEST_CODE = 0x00

    /**
     * For a local file, available() returns the bytes left to read, which equals the whole size on
     * a fresh stream; a missing file gives 0.
     */
    @Throws(Exception::class) fun getFileSize(file:File):Long {
        var size: Long = 0L
        if(file.exists()) {
            var fis:FileInputStream? = null // 获取文件大小
            fis = FileInputStream(file)
            size = fis.available().toLong()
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
        denominationPosition = 0
        // Runs before the adapter is given goodsListArr and before showGoodsInput, so both see the
        // newly chosen type.
        showType(position) // 选择充值类型

        // All collected input is cleared here because the fields differ from one type to another.
        jsonArray.clear()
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
        // Default comments are fetched for the new type's first goods item, because
        // denominationPosition was reset to 0 above.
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
                mPresenter.getTikTok(this.gid, accountTv)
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

}
