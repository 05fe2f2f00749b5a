/*
 * Shows a hot-list goods detail page where the user enters an account in a popup editor and
 * submits it through HotListPresenter; it also receives camera and album pictures, crops them with
 * UCrop and saves the result. textAdapterClick routes a row tap to showShopDetailsPop, which
 * builds the popup, dims the window and prefills the text. On confirm it updates the adapter row,
 * asks the presenter to check the account, and then either requests TikTok data or reveals the
 * text block. accountTv, lastAccount, gid and popup are shared across these handlers.
 * text_adapter, title and homeHotListBean must all be set before a popup is opened, because they
 * are dereferenced without null checks.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.base.utils.DateUtils
import com.cyverel.baselibrary.common.AppManager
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
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.hot_list.TextAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.cyverel.module_my.activity.GrowthCenterActivity
import com.yalantis.ucrop.UCrop

import java.io.File

import org.jetbrains.anko.startActivity

/**
 * Registered with ARouter under this path. The activity acts as the view for HotListPresenter.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView,
    OnClick, OnDiscountClick, SelectView, EmailView, TextView, TextareaView, ClickLinstener,
    DiscountClick, ScanClick, zfbClick, ScanView, ShowScan, WeixinChange, WeixinClick,
    WeixinPhoneView, WeixinAccountView {

    /**
     * Dereferenced with !! in showShopDetailsPop. The goods name it holds decides whether the
     * TikTok help link is shown.
     */
    var homeHotListBean: HomeHotListBean? = null

    /**
     * Replaced on every showShopDetailsPop call, so the button handlers always dismiss the most
     * recently created popup.
     */
    var popup: PopupWindow? = null

    var scrollYf: Int = 0

    /**
     * The album branch sets this from the picture's path. The camera branch reads it with !!, so
     * it must be set before a camera result arrives.
     */
    private var tempFile: File? = null

    var text_adapter: TextAdapter? = null

    /**
     * Used as the popup's anchor and as the source of its heading. Reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var title: android.widget.TextView

    private var handler = Handler()

    /**
     * Sent with every presenter call and passed as the "gid" extra to HistoryAccountActivity.
     */
    var gid = ""

    /**
     * Indexed by the row position to build the popup hint, so that position must be below this
     * list's size.
     */
    private var inputList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean> = ArrayList<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>()

    /**
     * Keyed by an input key. When it is non-empty, its entry for the tapped key replaces the
     * adapter text in the editor.
     */
    private var text_map : MutableMap<String, String >? = mutableMapOf()

    /**
     * An empty value hides both the history text and the history icon in the popup.
     */
    var lastAccount = ""

    /**
     * These two request codes are matched in onActivityResult. mCameraCode and mPhotoCode are
     * matched only in onRequestPermissionsResult, so equal values across the two pairs do not
     * collide.
     */
    private val ALBUM_REQUEST_CODE = 1
    private val CAMERA_REQUEST_CODE = 0

    private val mCameraCode: Int = 1
    private val mPhotoCode: Int = 0

    /**
     * Holds the last confirmed or history-chosen account. Only the popup's initial clear/history
     * icon choice reads it.
     */
    var accountTv = "" //输入的内容


    /**
     * Must run after text_adapter is assigned. textEdit opens the editor popup for the tapped row,
     * and textMag does nothing.
     */
    private fun textAdapterClick() {


        //键盘
        text_adapter!!.setTextAdapterEditClickListener(object : TextAdapter.OnTextAdapterEditClickListener {
            @SuppressLint("MissingInflatedId")
            override fun textEdit(editText: String, position: Int, key: String) {

                showShopDetailsPop(editText, position, key)

            }

            @SuppressLint("MissingInflatedId")
            override fun textMag(position: Int, editText: String) {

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

                AppManager.instance.finishActivity(this@HomeHotListActivity)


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
                            "com.cyverel.lion.fileProvider",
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
                tempFile = File(picturePath)
                startUCrop(uri)
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Decodes the cropped image and saves it under a name built from the current time by
            // DateUtils. Any exception, including a null data, is logged and not rethrown.
            try {
                val resultUri = UCrop.getOutput(data!!)
                if (resultUri != null) {
                    val bitmap =
                        BitmapFactory.decodeStream(contentResolver.openInputStream(resultUri))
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
        } else if (requestCode == UCrop.RESULT_ERROR && resultCode == RESULT_OK) {
            handleCropError(UCrop.getError(data!!))
        }
    }

}
