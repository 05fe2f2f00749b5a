/*
 * Handles taps on a product detail screen and opens the bottom popups it uses: an option selection
 * list, an Alipay account list and an album-or-camera picker. Clicks arrive through homeHotClick,
 * which routes by view id to the quantity stepper, the discount view, the pay button or the
 * presenter. Every popup is anchored on title and dims the window to 0.4 alpha while shown. Its
 * dismiss listener restores full alpha. Adding an Alipay account first checks that Alipay is
 * installed and then asks the presenter for an app id, which openAuthScheme uses to start account
 * authorization. Album and camera requests check runtime permissions first, and they either
 * request them or go straight on to pick or capture.
 */
package com.cyverel.ka_cn.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.OpenAuthTask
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
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.HotListSelectAdapter
import com.cyverel.ka_cn.adapter.ZfbListAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.cyverel.module_my.activity.GrowthCenterActivity

import org.jetbrains.anko.startActivity

// This file is an excerpt of HomeHotListActivity. It covers the click handling for the hot list
// buttons, the popups for the selection list, the Alipay account list and the weixin picker,
// the Alipay authorization, and the album and camera permission requests.
// Members used here, declared elsewhere in the class:
//   fun showShopDetailsPop(editText: String, position: Int, key: String)
//   fun showDiscount()
//   fun changeJsonArray()
//   fun getCamera()
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(),HotListView
    , OnClick,OnDiscountClick, SelectView ,EmailView
    ,TextView, TextareaView ,ClickLinstener, DiscountClick, ScanClick, zfbClick, ScanView, ShowScan
    , WeixinChange, WeixinClick,WeixinPhoneView ,WeixinAccountView {

    // Anchor view for all three popups; being lateinit, it must be assigned before any popup is
    // shown, or showAtLocation access throws.
    lateinit var title: android.widget.TextView
    // Each popup field holds the most recently shown popup of its kind, so its close listener
    // dismisses that instance; showing again replaces it.
    var popupWindow:PopupWindow?=null
    var weixinPopwindow:PopupWindow?=null
    var zfbPopwindow:PopupWindow?=null
    private var selectAdapter:HotListSelectAdapter?=null
    private var zfb_adapter:ZfbListAdapter?=null
    // Source of viewTikTok; read with !!, so it must be loaded before the cut-up button or the
    // numeric-id button is tapped.
    private var homeHotListBean: HomeHotListBean?=null
    // When true, the pay button requires the amount field to be non-empty before changeJsonArray
    // runs.
    private var isOneRmb = false
    private var show = false
    private val activity = Handler()
    // Passed to the selection adapter as the value currently marked as chosen.
    private var select_value = ""
    // Purchase quantity; starts at 1, and the subtract button never takes it below 1, while the
    // add button has no upper bound.
    private var number = 1
    // Options shown in the selection popup; the default empty list gives an empty popup.
    private var OptionsList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean.OptionsBean> = ArrayList()
    private var accountTv: String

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

    private val ALBUM_REQUEST_CODE: Int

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

    // Receives the outcome of the Alipay account authorization started by openAuthScheme.
    internal val openAuthCallback: OpenAuthTask.Callback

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

    //相机
    private val mCameraCode: Int
    private val mPhotoCode: Int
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

}
