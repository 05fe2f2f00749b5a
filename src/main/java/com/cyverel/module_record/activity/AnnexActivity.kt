/*
 * Loads the supplementary-material items for one order, lets the user attach an image to each
 * item, uploads each image, and finally submits the collected server filenames. initView creates
 * the presenter and requests the item list for singSn. getAnnexDetailsSuccess builds the adapter
 * and wires its clicks. A click either opens the image picker or an action dialog, and
 * onActivityResult compresses and uploads the pick. The index, types and flag fields set by a
 * click are read later by the asynchronous upload and delete callbacks, so they must still
 * describe the same slot when those results arrive.
 */
package com.cyverel.module_record.activity

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.ToastFormat
import com.cyverel.baselibrary.widgets.UploadImageDialog
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.AnnexAdapter
import com.cyverel.module_record.data.bean.DeleteCodeBean
import com.cyverel.module_record.data.bean.GetAnnexBean
import com.cyverel.module_record.data.bean.UpdateInfoBean
import com.cyverel.module_record.presenter.AnnexPresenter
import com.cyverel.module_record.view.AnnexView
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_annex.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.BitmapUtil

/**
 * 补充资料页
 */
class AnnexActivity : BaseMvpActivity<AnnexPresenter>(), AnnexView {
    override fun initData() {

    }

    override fun deleteVerifyMaterialError(error: String) {

    }

    override fun uploadVerifyMaterialError(error: String) {

    }

    lateinit var back: RelativeLayout
    /**
     * Renames the generated getter so this TextView property does not clash with
     * Activity.getTitle().
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    var annexBean : GetAnnexBean? = null
    var adapter: AnnexAdapter? = null
    /**
     * Most recently picked image; onActivityResult sets it before uploading and the upload-success
     * handler stores it into the adapter.
     */
    var uri: Uri? = null
    /**
     * Submit body reused across taps; order_sn and files are overwritten on each submit.
     */
    var jsonObject = JSONObject()
    /**
     * Passed to the picker; onActivityResult only handles 100.
     */
    var requestCode = 100
    /**
     * Taken from the details response and sent as the text part of every upload.
     */
    var accountType : Int = 0
    /**
     * Type string of the clicked item, used as the key in jsonLimit and parsed to Int for list;
     * type "3" is the only one that pairs a front and a back file.
     */
    var types: String? = ""
    var index = 0
    /**
     * 1 means the front slot at index was clicked, 2 means the adapter's single back slot.
     */
    var flag = 1
    /**
     * Server name of the back image, needed to delete it.
     */
    var backName = ""
    /**
     * Server filenames of the type "3" front and back images, joined as "front,back" in jsonLimit.
     */
    var filename = ""
    var backfilename = ""
    /**
     * One type entry per filled slot, so type 3 can appear twice; submit requires it to be
     * non-empty.
     */
    var list = arrayListOf<Int>()
    /**
     * Server names of front images by adapter position; it only has seven slots, so index must
     * stay below 7.
     */
    var fileList = arrayOfNulls<String>(7)
    /**
     * Maps each type to its uploaded filename(s) and is sent as "files" on submit.
     */
    var jsonLimit = JSONObject()

    /**
     * Index 0 is the read permission and index 1 is the write permission; pickPhoto checks both in
     * that order.
     */
    val mPermissions = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Filled by ARouter autowiring from the "singSn" extra; used for the details request and as
     * order_sn.
     */
    @JvmField
    @Autowired(name = "singSn")
    var singSn: String = ""

    /**
     * Only code 1 builds the list; 40003 routes to /Login/login and any other code toasts
     * bean.msg.
     */
    override fun getAnnexDetailsSuccess(bean: GetAnnexBean) {
        if (bean.code == 1) {
            annexBean = bean
            accountType = bean.data.account_type
            // A new adapter replaces any earlier one, so images attached before a reload are no
            // longer shown.
            adapter = AnnexAdapter(this, annexBean!!)
            if (adapter != null){
                annex_recycler.layoutManager = LinearLayoutManager(this)
                annex_recycler.adapter = adapter
                adapter!!.setOnAnnexItemClickListener(object : AnnexAdapter.onAnnexItemClickListener {
                    override fun onFrontClick(position: Int, type: String) {
                        index = position
                        types = type
                        flag = 1
                        // An empty front slot goes straight to the picker; a filled one opens the
                        // preview/re-upload/delete dialog.
                        if (adapter!!.listUri[position] == null) {
                            pickPhoto(requestCode)
                        } else {
                            showDialogData(uri!!, requestCode)
                        }
                    }

                    override fun onBackClick(position: Int, type: String) {
                        index = position
                        types = type
                        flag = 2
                        // The back slot is a single adapter field, not one per position.
                        if (adapter!!.back == null) {
                            pickPhoto(requestCode)
                        } else {
                            showDialogData(uri!!, requestCode)
                        }
                    }
                })
            }
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toastUtils(bean.msg)
        }
    }

    override fun getAnnexDetailsError(error: String) {
        Log.e("AnnexDetailsError", error)
    }

    /**
     * Updates the slot chosen by flag and index only when code is 1.
     */
    override fun uploadVerifyMaterialSuccess(any: UpdateInfoBean) {
        if (any.code == 1) {
            toastUtils("上传成功")
            when(flag) {
                1 -> {
                    // Removes the fixed-path image before recording the new upload.
                    deleteFile()
                    // The type is added only when the slot was empty, so a re-upload does not
                    // count the same slot twice.
                    if (adapter!!.listUri[index] == null) list.add(types!!.toInt())
                    adapter!!.setListUri(index, uri!!)
                    // Kept so deleteImg can send this name back to the server.
                    fileList[index] = any.data.name
                    adapter!!.notifyDataSetChanged()
                    // For type 3 the front and back are combined; with filename "a.jpg" and
                    // backfilename "b.jpg" the value is "a.jpg,b.jpg", and with no back it is just
                    // "a.jpg".
                    if (types == "3") {
                        filename = any.data.filename
                        if (backfilename != "") {
                            jsonLimit.put(types!!, "$filename,$backfilename")
                        } else {
                            jsonLimit.put(types!!, filename)
                        }
                    } else {
                        // Other types hold one file, so a re-upload overwrites the key.
                        jsonLimit.put(types!!, any.data.filename)
                    }
                }
                2 -> {
                    deleteFile()
                    if (adapter!!.back == null) list.add(types!!.toInt())
                    adapter!!.back = uri!!
                    backName = any.data.name
                    adapter!!.notifyDataSetChanged()
                    backfilename = any.data.filename
                    // Back filenames are written to jsonLimit only for type 3.
                    if (types == "3") {
                        if (filename != "") {
                            jsonLimit.put(types!!, "$filename,$backfilename")
                        } else {
                            jsonLimit.put(types!!, backfilename)
                        }
                    }
                }
            }
        } else if (any.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toastUtils(any.msg)
        }
    }

    /**
     * Reverses the upload bookkeeping for the slot chosen by flag.
     */
    override fun deleteVerifyMaterialSuccess(deleteCodeBean: DeleteCodeBean) {
        if (deleteCodeBean.code == 1) {
            toastUtils("删除成功")
            when(flag) {
                1 -> {
                    // Removes one occurrence of the type, so a type 3 whose other side is still
                    // present stays counted once.
                    list.remove(types!!.toInt())
                    adapter!!.setListUri(index, null)
                    if (types == "3") filename = ""
                    // Deleting the type 3 front keeps the back alone, so "a.jpg,b.jpg" becomes
                    // "b.jpg"; otherwise the key is dropped.
                    if (types == "3" && backfilename != "") jsonLimit.put(types!!, backfilename) else jsonLimit.remove(types!!)
                    adapter!!.notifyDataSetChanged()
                }
                2 -> {
                    list.remove(types!!.toInt())
                    adapter!!.back = null
                    backfilename = ""
                    // Deleting the back leaves the front filename when one exists; filename is
                    // only set for type 3.
                    if (filename != "") jsonLimit.put(types!!, filename) else jsonLimit.remove(types!!)
                    adapter!!.notifyDataSetChanged()
                }
            }
        } else if (deleteCodeBean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toastUtils(deleteCodeBean.msg)
        }
    }

    /**
     * On code 1 it stores annexFlag = 1 in preferences and then closes this screen.
     */
    override fun saveUserVerifyMaterialSuccess(updateInfoBean: UpdateInfoBean) {
        if (updateInfoBean.code == 1) {
            toastUtils("提交成功")
            SPUtils.put(this,"annexFlag", 1)
            AppManager.getInstance().finishActivity(this)
        } else if (updateInfoBean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toastUtils(updateInfoBean.msg)
        }
    }

    override fun saveUserVerifyMaterialError(error: String) {
        Log.d("devtag", error)
        toastUtils("网络请求失败，请重试")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_annex
    }

    /**
     * The presenter must exist and have its view attached before the details request, whose result
     * arrives in getAnnexDetailsSuccess.
     */
    override fun initView() {
        mPresenter = AnnexPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        title = findViewById(R.id.include_title)
        title.text = "补充资料"
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        mPresenter.getAnnexAuthentication(singSn)
        annexClick()
    }

    //判断是否缺少权限
    private fun lacksPermission(mContexts: Context, permission: String): Boolean {
        // True when the permission is denied, so callers act on a missing permission.
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED
    }

    fun annexClick() {
        // Submitting is refused until at least one slot has an upload recorded in list.
        annex_submit.setOnClickListener {
            if (list.size > 0) {
                jsonObject.put("order_sn", singSn)
                jsonObject.put("files", jsonLimit)
                Log.d("devtag",jsonObject.toString())
                mPresenter.saveUserVerifyMaterial(jsonObject)
            } else {
                toastUtils("提交失败，请至少上传一项")
            }
        }
    }

    private fun pickPhoto(requestCode: Int) {
        // A missing permission is not requested at runtime; the user gets a long toast and is sent
        // to this app's system settings page instead.
        if (lacksPermission(this@AnnexActivity, mPermissions[0])) {
            runOnUiThread {
                toastLongUtils(
                    "请手动开启相册存储权限"
                )
            }
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS//获取详情
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } else if (lacksPermission(this@AnnexActivity, mPermissions[1])) {
            runOnUiThread {
                toastLongUtils(
                    "请手动开启相册存储权限"
                )
            }
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS//获取详情
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } else {
            // Picks any image; the result comes back through onActivityResult under requestCode.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Shows a full-width, bottom-aligned dialog that cannot be dismissed by touching outside or
     * pressing back, so one of its four actions must be chosen.
     */
    fun showDialogData(imageUri: Uri, code: Int) {
        val uploadImageDialog = UploadImageDialog(this)
        val window = uploadImageDialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.decorView.minimumWidth = resources.displayMetrics.widthPixels
        uploadImageDialog.setCanceledOnTouchOutside(false)
        uploadImageDialog.setCancelable(false)
        uploadImageDialog.show()
        uploadImageDialog.setUploadClickListeners(object : UploadImageDialog.onUploadClickListener {
            override fun onPreviewClick() {
                showPop()
                uploadImageDialog.dismiss()
            }

            // Re-upload keeps index, types and flag, so the new upload replaces the same slot.
            override fun onReUploadClick() {
                pickPhoto(code)
                uploadImageDialog.dismiss()
            }

            override fun onDeleteClick() {
                deleteImg()
                uploadImageDialog.dismiss()
            }

            override fun onCancelClick() {
                uploadImageDialog.dismiss()
            }

        })
    }

    /**
     * The delete result is handled in deleteVerifyMaterialSuccess, which reads the same flag,
     * index and types.
     */
    fun deleteImg() {
        when(flag) {
            1 -> {
                // Front images are deleted by the server name saved in fileList at upload time.
                mPresenter.deleteVerifyMaterial(fileList[index]!!, types)
            }
            2 -> {
                mPresenter.deleteVerifyMaterial(backName, types)
            }
        }

    }

    /**
     * Shows the image of the current slot in a full-screen focusable popup.
     */
    fun showPop() {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.layout_annex_pop, null)
        // The popup is held in an AtomicReference that is handed to the back button's click
        // listener.
        val popupWindow = AtomicReference<PopupWindow?>(PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true))
        popupWindow.get()!!.isOutsideTouchable = false
        popupWindow.get()!!.contentView = contentView
        val mImage = contentView.findViewById<ImageView>(R.id.annex_pop_img)
        val back = contentView.findViewById<ImageView>(R.id.annex_pop_back)
        back.setOnClickListener(AnnexActivityShowPopClosure(popupWindow))
        when(flag) {
            1 -> {
                // Loads the URI the adapter stored for this slot, not a server copy.
                Glide.with(this).load(adapter!!.listUri[index]).into(mImage)
            }
            2 -> {
                Glide.with(this).load(adapter!!.back).into(mImage)
            }
        }
        popupWindow.get()!!.showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    /**
     * A cancelled pick or any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Stored before uploading so the success handler can place this URI into the
                    // adapter.
                    uri = data!!.data
                    // Resolves the pick to a file path, compresses it with BitmapUtil, and uploads
                    // the file at the returned path.
                    val ratio: String = BitmapUtil.compressImage(uri2File(data.data!!).path)!!
                    val multipartBody = createMultipartData(File(ratio))
                    val rType = RequestBody.create(MediaType.parse("text/plain"), "$accountType")
                    mPresenter.uploadVerifyMaterial(multipartBody!!, rType)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds a one-part form whose field is "rzfile" and returns that part, since part(0) is the
     * only part.
     */
    fun createMultipartData(file: File): MultipartBody.Part? {
        val requestFile: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        builder.addFormDataPart("rzfile", file.name, requestFile)
        val multipartBody = builder.build()
        return multipartBody.part(0)
    }

    /**
     * uri转换为file
     */
    private fun uri2File(uri: Uri): File {
        var img_path: String? = ""
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val actualimagecursor = managedQuery(uri, proj, null, null, null)
        if (actualimagecursor == null) {
            img_path = uri.path
        } else {
            val actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            actualimagecursor.moveToFirst()
            img_path = actualimagecursor
                .getString(actual_image_column_index)
        }
        // When no path is available, the content is copied into a fixed cache file, which each
        // such pick overwrites.
        if (img_path == null) {
            val file = File(cacheDir, "annex_pick.jpg")
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            return file
        }
        return File(img_path)
    }

    /**
     * Centred toast; toastLongUtils differs only in the value passed to setShowTime.
     */
    fun toastUtils(string: String) {
        val toast = ToastFormat(applicationContext)
        toast.initToast()
        toast.setText(string)
        toast.setGravity(Gravity.CENTER)
        toast.setShowTime(0)
        toast.show()
    }

    fun toastLongUtils(string: String) {
        val toast = ToastFormat(applicationContext)
        toast.initToast()
        toast.setText(string)
        toast.setGravity(Gravity.CENTER)
        toast.setShowTime(1)
        toast.show()
    }

    /**
     * Get File Size
     *
     * @return returns zero if the file size is unknown
     */
    @Throws(FileNotFoundException::class)
    fun getFileSize(uri: Uri): Long {
        return if (uri.scheme == ContentResolver.SCHEME_FILE) File(uri.path).length() else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val assetFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
            assetFileDescriptor?.use { it.statSize } ?: 0
        } else 0
    }

    /**
     * 删除指定的文件
     */
    fun deleteFile() {
        val file = File("/sdcard/Pictures/img.jpg")
        if (file.exists()) {
            file.delete()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
