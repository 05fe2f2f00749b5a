/*
 * Lets the buyer fill in order fields for one product, review its discounts and add it to the
 * cart. Each kind of field keeps its own map and a required flag in fields of this class, and
 * changeJsonArray reads all of them. changeJsonArray rebuilds jsonArray from those maps, appends
 * the purchase quantity, disables the pay area and hands gid, quantity and the array's JSON text
 * to the presenter's getAddCart. showDiscount is separate from that path. It dims the window and
 * opens a bottom popup that lists discounts through discount_adapter. `title` and
 * `discount_adapter` must be set before showDiscount runs.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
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
import com.cyverel.ka_cn.adapter.HotListDiscountAdapter
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView

/**
 * Implements many click and field-view interfaces, so one activity instance receives every form
 * callback and holds all the state that changeJsonArray later reads.
 */
@SuppressLint("SetTextI18n")
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(),HotListView, OnClick, OnDiscountClick,SelectView,EmailView,TextView
    , TextareaView,ClickLinstener,DiscountClick,ScanClick,zfbClick, ScanView,ShowScan,WeixinChange,WeixinClick,WeixinPhoneView,WeixinAccountView {

    // Anchor view for the discount popup; being lateinit, reading it before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var title:android.widget.TextView
    // Product id sent as the first argument of getAddCart.
    private var gid: String = ""
    // Used as the "name" of the single select entry, whose "value" is the whole select_map.
    private var select_name:String=""
    // Used as the "name" of the quantity entry appended last in changeJsonArray.
    private var number_value:String=""
    // Rebuilt from scratch on every changeJsonArray call, so entries never pile up across repeated
    // submits.
    private var jsonArray = JSONArray()
    // The quantity actually sent; changeJsonArray uses the EditText only to check that it is
    // non-empty and not "0", then sends this value.
    private var number:Int = 1
    private var discount_adapter:HotListDiscountAdapter?=null
    // Each map's keys become entry names and its values become entry values. Each is
    // force-unwrapped with !! in changeJsonArray, so setting one to null would throw there.
    private var select_map: MutableMap<String, String?>? = mutableMapOf()
    private var email_map: MutableMap<String, String?>? = mutableMapOf()
    private var text_map: MutableMap<String, String>? = mutableMapOf()
    private var textarea_map: MutableMap<String, String?>? = mutableMapOf()
    private var scan_map: MutableMap<String, Any?>? = mutableMapOf()
    private var weixin_map: MutableMap<String, String>? = mutableMapOf()
    private var weixinPhone_map: MutableMap<String, String>? = mutableMapOf()
    private var weixinAccount_map: MutableMap<String, String>? = mutableMapOf()
    // Each flag is compared only with the exact string "1"; any other value, including the empty
    // default, takes the not-required path.
    private var select_required:String=""
    private var email_required:String=""
    private var text_required:String=""
    private var textarea_required:String=""
    private var scan_required:String=""
    private var weixin_required:String=""
    private var weixin_phone_required:String=""
    private var weixin_account_required:String=""
    // Name given to the single entry that wraps the whole scan_map.
    private var zfb_name = ""
    private var show = false
    var discountPopwindow: PopupWindow?=null

    // Builds a new PopupWindow on every call but reuses the one discount_adapter instance. If the
    // adapter is still null, the list shows empty.
    fun showDiscount(){
        val view: View = LayoutInflater.from(this).inflate(R.layout.discount_pop,null)
        val lp: WindowManager.LayoutParams = window.attributes
        // Alpha 0.4 dims the whole activity window behind the popup; the dismiss listener sets it
        // back to 1.0.
        lp.alpha = 0.4f
        window.attributes = lp
        // The final `true` makes the popup focusable, so the back key and outside touches close it
        // and run the dismiss listener.
        discountPopwindow= PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        discountPopwindow!!.contentView = view
        discountPopwindow!!.isOutsideTouchable = true
        // Placed at the bottom of the window that holds `title`, so `title` must already be
        // attached.
        discountPopwindow!!.showAtLocation(title,Gravity.BOTTOM,0,0)
        // Every close path goes through dismiss, whether the close icon, an outside touch or the
        // back key, so the window alpha is always restored.
        discountPopwindow!!.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val lp: WindowManager.LayoutParams = window.attributes
                lp.alpha=1.0f
                window.attributes = lp
            }
        })
        var details_discount_pop_rv = view.findViewById<RecyclerView>(R.id.details_discount_pop_rv)
        var details_discount_pop_close = view.findViewById<ImageView>(R.id.details_discount_pop_close)
        details_discount_pop_rv.layoutManager = LinearLayoutManager(this)
        details_discount_pop_rv.adapter = discount_adapter
        details_discount_pop_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                discountPopwindow!!.dismiss()
            }
        })
    }

    // Entry order is select, email, text, textarea, scan, weixin, weixin phone, weixin account,
    // then quantity. Each entry is a JSONObject {name, value}.
    fun changeJsonArray(){
        jsonArray.clear()
        // The select entry is added only when its flag is "1", and even if select_map is empty.
        // Its value is the map itself, so it serializes as a nested object.
        if (select_required == "1"){
            val map = HashMap<String,Any>()
            map["name"] = select_name
            map["value"] = select_map!!
            // Serializing and re-parsing turns the Kotlin map into a fastjson JSONObject; a nested
            // map value becomes a nested JSONObject.
            val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
            jsonArray.add(jsonObject)
        }
        // Email entries appear only when the flag is "1". Each key gives one entry, for example
        // {"a":"x","b":"y"} yields two.
        if (email_required == "1"){
            if (email_map!!.size >0){
                for (k in email_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    // toString() on a missing or null value gives the text "null", not an empty
                    // string.
                    val v = email_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        if (text_required == "1"){
            if (text_map!!.size >0){
                for (k in text_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = text_map!![k].toString()
                    map["name"] = k
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            // When text is not required, a blank value leaves `map` empty, so that key adds an
            // empty JSONObject.
            if (text_map!!.size >0){
                for (k in text_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = text_map!![k].toString()
                    if (v != ""){
                        map["name"] = k
                        map["value"] = v
                    }
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        // Textarea, scan and all weixin groups add their entries whether or not the flag is "1";
        // only a non-empty map matters.
        if (textarea_required == "1"){
            if (textarea_map!!.size >0){
                for (k in textarea_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = textarea_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (textarea_map!!.size >0){
                for (k in textarea_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = textarea_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        // The scan group yields at most one entry, named zfb_name, with the whole scan_map nested
        // as its value.
        if (scan_required == "1"){
            if (scan_map!!.size >0){
                val  map = HashMap<String,Any>()
                map["name"] = zfb_name
                map["value"] = scan_map!!
                val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(jsonObject)
            }
        }else{
            if (scan_map!!.size >0){
                val  map = HashMap<String,Any>()
                map["name"] = zfb_name
                map["value"] = scan_map!!
                val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(jsonObject)
            }
        }
        if (weixin_required == "1"){
            if (weixin_map!!.size >0){
                for (k in weixin_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixin_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (weixin_map!!.size >0){
                for (k in weixin_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixin_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        if (weixin_phone_required == "1"){
            if (weixinPhone_map!!.size >0){
                for (k in weixinPhone_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinPhone_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (weixinPhone_map!!.size >0){
                for (k in weixinPhone_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinPhone_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        if (weixin_account_required == "1"){
            if (weixinAccount_map!!.size >0){
                for (k in weixinAccount_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinAccount_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }else{
            if (weixinAccount_map!!.size >0){
                for (k in weixinAccount_map!!.keys) {
                    val  map = mutableMapOf<String,Any>()
                    val v = weixinAccount_map!![k].toString()
                    map["name"] = k.toString()
                    map["value"] = v
                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                    jsonArray.add(jsonObject)
                }
            }
        }
        // The quantity box must be non-empty and not exactly "0". For example, "" or "0" shows the
        // toast and sends nothing, while "3" passes but sends `number`.
        if (findViewById<EditText>(R.id.hot_list_buy_number_et).length() != 0){
            if (findViewById<EditText>(R.id.hot_list_buy_number_et).text.toString() != "0"){
                val  map = mutableMapOf<String,Any>()
                map["name"] = number_value
                map["value"] = number.toString()
                val jsonObject = JSONObject.parseObject(JSON.toJSONString(map))
                jsonArray.add(jsonObject)
                Log.e("changeJsonArray",jsonArray.toString())
                // Disabling the pay layout stops its clicks, so a second tap cannot send a
                // duplicate cart request while this one is pending. Nothing in this method enables
                // it again.
                findViewById<LinearLayout>(R.id.hot_list_pay_linearLayout).isEnabled = false
                // The quantity goes to the presenter twice: as its own argument and inside the
                // JSON array as the last entry.
                mPresenter.getAddCart(gid, number.toString(), jsonArray.toString())
            }else{
                // Both rejection branches show the same short toast and leave jsonArray filled but
                // unsent.
                Toast.makeText(this, "商品数量不能少于1", Toast.LENGTH_SHORT).show()
            }
        }else{
            Toast.makeText(this, "商品数量不能少于1", Toast.LENGTH_SHORT).show()
        }

    }
}
