/*
 * Shows a goods detail screen and turns its order form into an add-to-cart request. The activity
 * implements many form-field and click interfaces, and its per-field maps and required flags are
 * the shared state that changeJsonArray reads. That method checks each required field in a fixed
 * order and packs every field into one JSON array. It then disables the submit button and passes
 * the goods id, quantity and array to the presenter's getAddCart. A group-purchase countdown timer
 * and an Alipay-availability check sit beside this flow.
 */
package com.cyverel.ka_cn.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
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
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.briberix.baselibrary.widgets.CustomButton

/**
 * Each form field kind keeps a required flag and a map, and changeJsonArray treats only the string
 * "1" as required; any other value, including the empty default, means optional. The select and
 * scan maps hold Any values and are sent whole as one nested value, while the other maps are
 * flattened into one entry per key.
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView, SelectView, EmailView, TextView, TextareaView, OnClick, DiscountClick, TypeClick, ScanView, ScanClick, zfbClick, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {
    private var shopDetailsBean: ShopDetailsBean? = null

    private var show = false
    /**
     * This is lateinit and assigned only in getCountDownTime, so reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var timer: CountDownTimer

    /**
     * This is the quantity sent to getAddCart and written into the last array entry; it starts at
     * 1.
     */
    private var number = 1

    private var gid = ""

    /**
     * This is used as the name of the single select entry, and zfb_name plays the same role for
     * the scan entry.
     */
    private var select_name = ""
    private var select_value = ""
    /**
     * This is the name given to the quantity entry that is always appended last.
     */
    private var number_value = ""
    private var select_required = ""
    private var email_required = ""
    private var text_required = ""
    private var textarea_required = ""
    private var scan_required = ""
    private var weixin_required = ""
    private var weixin_phone_required = ""
    private var weixin_account_required = ""
    private var zfb_name = ""
    private var select_map: MutableMap<String, Any>? = mutableMapOf()
    private var email_map: MutableMap<String, String>? = mutableMapOf()
    private var text_map: MutableMap<String, String>? = mutableMapOf()
    private var textarea_map: MutableMap<String, String>? = mutableMapOf()
    private var scan_map: MutableMap<String, Any>? = mutableMapOf()
    private var weixin_map: MutableMap<String, String>? = mutableMapOf()
    private var weixinPhone_map: MutableMap<String, String>? = mutableMapOf()
    private var weixinAccount_map: MutableMap<String, String>? = mutableMapOf()
    /**
     * This array is shared across calls and cleared at the start of each changeJsonArray run, so
     * it never carries entries from an earlier attempt.
     */
    private var jsonArray = JSONArray()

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
        // box or the exact text "0" is rejected, while text such as "00" passes this test.
        if (shop_details_num_et.length() == 0 || shop_details_num_et.text.toString() == "0") {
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
}
