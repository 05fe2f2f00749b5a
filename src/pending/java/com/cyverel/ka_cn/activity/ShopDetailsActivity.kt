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
        OpenAuthTask.Callback { _, _, bundle ->
            if (bundle!=null){
                //授权码
                auth_code=bundle.get("auth_code").toString()
                // The code is read from the bundle's "auth_code" entry and kept in auth_code
                // before the request is made. A null bundle skips both steps, so no authorization
                // request is sent.
                mPresenter.authorization(auth_code)
            }
        }

}
