/*
 * Lets the user bind an Alipay account from a bottom popup list, and choose a picture from the
 * camera or the album that is then cropped, compressed, size-checked and uploaded as Base64. For
 * Alipay, the popup's add button checks that Alipay is installed and asks the presenter for an app
 * id. openAuthScheme starts the OAuth task with that id, and its callback passes the returned auth
 * code back to the presenter. For pictures, showWixin leads to the permission checks and then to
 * startActivityForResult, with request codes that tell the results apart. saveImage writes a JPEG
 * and lets toFileSize set image_size, which decides between imageToBase64 (which also uploads) and
 * a "too large" alert. Both popups dim the window to alpha 0.4 and restore it to 1 when dismissed.
 */
package com.cyverel.ka_cn.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.cyverel.ka_cn.adapter.ZfbListAdapter
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat

/**
 * Implements many click and view callback interfaces so adapters and the presenter can call back
 * into the activity; ZfbListAdapter gets it through setClick.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView,SelectView,EmailView,
    TextView,
    TextareaView, OnClick ,DiscountClick,TypeClick,ScanView,ScanClick,zfbClick,ShowScan,WeixinChange,WeixinClick,WeixinPhoneView,WeixinAccountView {


    /**
     * Anchor view for both popups' showAtLocation; it must be initialized before either popup is
     * shown, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var title: android.widget.TextView
    /**
     * Replaced on every showWixin call; the camera and album click handlers dismiss it through !!.
     */
    var weixinPopwindow: PopupWindow? = null
    private var zfb_adapter: ZfbListAdapter? = null
    /**
     * Path the camera is asked to write into; getCamera replaces it with a new timestamp-named
     * file on each call.
     */
    private var tempFile: File? = null
    /**
     * Written only by toFileSize: true when the measured size is 2097152 bytes (2 MB) or more.
     * saveImage reads it right after measuring, so the measurement must come first.
     */
    var image_size=false

    protected override val isFullScreen: Boolean
        get() = false


    public override val isActionBar: Boolean?
        get() = false


    /**
     * Builds and shows the Alipay account list in a full-width bottom popup, with a close button
     * and an add button.
     */
    fun showZfbList(bean: ZfbListBean) {
        val view = LayoutInflater.from(this as Context).inflate(R.layout.zfb_list_pop, null)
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
     * Assigned on each showZfbList call; the close button dismisses it through !!.
     */
    var zfbPopwindow: PopupWindow? = null




    /**
     * Handler() without arguments binds to the Looper of the thread that constructs the activity.
     */
    private var activity = Handler()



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
     * Logs the result code, memo and bundle. Any non-null bundle is forwarded whatever the code,
     * and getString yields null when "auth_code" is absent.
     */
    internal val openAuthCallback: OpenAuthTask.Callback = object:OpenAuthTask.Callback{
        override fun onResult(resultCode: Int, memo: String?, bundle: Bundle?) {
            Log.e("openAuthCallback", resultCode.toString()+" ---"+memo+"---"+bundle)
            if (bundle != null) {
                mPresenter.getAuthToken(bundle.getString("auth_code"))
            }
        }

    }

    /**
     * Shows the camera or album chooser with the same dimming pattern; each option starts its flow
     * and then dismisses the popup.
     */
    fun showWixin() {
        val view = LayoutInflater.from(this as Context).inflate(R.layout.weixin_list, null)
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
     * 1 and 2 identify activity results, while 101 and 100 identify permission requests, so each
     * callback can tell its source.
     */
    private val ALBUM_REQUEST_CODE = 1
    private val CAMERA_REQUEST_CODE = 2
    private val mPhotoCode = 101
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

    private val mCameraCode = 100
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
        if (Build.VERSION.SDK_INT >= 24) {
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
        AlertDialog.Builder(this as Context)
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
            Toast.makeText(this as Context, result.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this as Context, "无法剪切选择图片", Toast.LENGTH_SHORT).show()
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
        val builder = AlertDialog.Builder(this as Context)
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



}
