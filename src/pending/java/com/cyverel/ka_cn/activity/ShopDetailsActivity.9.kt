/*
 * Shows one goods item's details and collects an order form for it: a quantity stepper, inputs
 * that depend on the chosen goods type, a coupon list and a zfb account list. Each input view
 * reports back through one of the implemented callbacks, which write into a per-kind map (select,
 * email, text, textarea, scan, weixin). typeClick empties those maps and the required flags
 * whenever the user switches goods type, so values entered for one type do not carry over to
 * another. Network calls go through mPresenter, and getDetailsSuccess stores the bean that the
 * quantity buttons later read, so details must load before the stepper is used.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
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
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.ZfbListAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopSelectAdapter
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.cyverel.kacn.adapter.DiscountAdapter

/**
 * Implements many single-purpose callback interfaces so that every input widget and list row can
 * report straight back to this one activity.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView,
    SelectView, EmailView, TextView, TextareaView, OnClick,
    DiscountClick, TypeClick, ScanView, ScanClick,zfbClick,ShowScan
    , WeixinChange,WeixinClick,WeixinPhoneView,WeixinAccountView{

    private var discount_adapter: DiscountAdapter?=null
    private var popupWindow: PopupWindow? = null
    private var select_adapter: ShopSelectAdapter? = null
    private var shopDetailsBean: ShopDetailsBean? = null
    private var show = false
    // Starts at 0 and becomes 1 once typeClick runs.
    private var sign = 0
    private var zfbListBean: ZfbListBean?=null
    private var zfb_adapter: ZfbListAdapter?=null

    // Starts at 1 and never drops below it: the subtract branch returns early at 1, and typeClick
    // resets it to 1.
    private var number=1   //商品数量
    private var gid = "" //商品id
    private var discount_id = "" //优惠券id
    private var select_key = ""  //下拉key
    private var select_value = "" //下拉val
    //必填
    private var select_required = ""
    // Along with select_required and the flags below it, this is set back to an empty string in
    // typeClick.
    private var email_required = ""
    private var text_required = ""
    private var textarea_required=""
    private var scan_required = ""
    private var weixin_required =""
    private var weixin_phone_required = ""
    private var weixin_account_required =""

    private var zfb_name=""

    // Options behind the dropdown; onClick indexes into this list by position, so the reported
    // position must fall within it.
    private var OptionsList: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX>
    = ArrayList<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX>()
    //下拉
    private var select_map: MutableMap<String, Any>? = LinkedHashMap()

    //email
    private var email_map: MutableMap<String, String>? = LinkedHashMap()

    private var text_map: MutableMap<String, String>? = LinkedHashMap()

    private var textarea_map: MutableMap<String, String>? =LinkedHashMap()
    //扫一扫
    private var scan_map : MutableMap<String, Any>? = LinkedHashMap()

    // Holds at most one entry, because weixinClick clears the map before every put and skips the
    // put when name or value is empty.
    private var weixin_map : MutableMap<String, String>? = LinkedHashMap()
    private var weixinPhone_map : MutableMap<String, String>? = LinkedHashMap()

    private var weixinAccount_map : MutableMap<String, String>? = LinkedHashMap()

    // Cleared in typeClick together with the input maps.
    private var jsonArray: JSONArray = com.alibaba.fastjson.JSONArray()

    // Used by getDetailsSuccess to post activityRun after a short delay.
    private var activity = Handler()
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private val activityRun = Runnable { }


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
            var test = HashMap<String, Any>()
            test = Gson().fromJson(value, HashMap::class.java) as HashMap<String, Any>
            //遍历
            for (key in test.keys) {
                scan_map!!.put(key, test.get(key).toString())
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
             var bean = zfbListBean!!.data.list[position] as ZfbListBean.DataBean.ListBean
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
}
