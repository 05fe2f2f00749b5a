/*
 * Shows a shop item's detail form, whose input rows are driven by separate adapters for select,
 * text, email, textarea and WeChat-phone fields. An inner broadcast receiver takes a saved account
 * record from an intent and pushes each stored field value into the matching adapter, tracking the
 * chosen select option in shared fields. The receiver is unregistered when the activity is
 * destroyed.
 */
package com.cyverel.ka_cn.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.Toast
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
import com.cyverel.ka_cn.adapter.shop_adapter.ShopEmailAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopSelectAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopTextareaAdapter
import com.cyverel.ka_cn.adapter.shop_adapter.ShopWeixinAdapter
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView

class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView, SelectView, EmailView,
    TextView, TextareaView, OnClick, DiscountClick, TypeClick, ScanView, ScanClick, zfbClick, ShowScan, WeixinChange,
    WeixinClick, WeixinPhoneView, WeixinAccountView {

    /**
     * Lateinit, so it must be assigned before onDestroy reads it, or that access throws.
     */
    private lateinit var receiver: Receiver               // 1. 定义extends BroadcastReceiver的子类
    var select_name = ""
    var select_key = ""
    var select_value = ""
    /**
     * Holds the chosen select option under "key" and "value", mirroring select_key and
     * select_value.
     */
    var select_map: MutableMap<String, Any>? = mutableMapOf()
    var text_adapter: ShopTextAdapter? = null
    var email_adapter: ShopEmailAdapter? = null
    var weixin_phone_adapter: ShopWeixinAdapter? = null
    var textarea_adapter: ShopTextareaAdapter? = null
    var select_adapter: ShopSelectAdapter? = null
    /**
     * Handler() with no argument binds to the looper of the thread that builds the activity.
     */
    private var activity = Handler()

    override fun bindLayout(): Int {
        return R.layout.activity_shop_details
    }

    override fun initData() {

    }

    override fun uploadError(error: String) {
        // 显示失败信息
        Log.e("uploadError", error)
        // Only the short toast text reaches the user; the raw error goes to the log.
        val toast = Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_SHORT)
        toast.show()

    }

    /**
     * 定义广播接收者的具体实现类
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val it = intent
            var ab = HistoryAccountBean()
            // getStringExtra returns null when the extra is absent; toString then yields "null",
            // and the toInt calls below throw NumberFormatException.
            val pos = it!!.getStringExtra("position").toString()
            ab = it.getParcelableExtra<HistoryAccountBean>("account")!!
            // Walks every goods_input entry of the list item at that position, choosing an adapter
            // by the entry's type string; unknown types are skipped.
            for (i in 0..ab.data.list[pos.toInt()].goods_input.size - 1) {
                val bu = ab.data.list[pos.toInt()].goods_input[i]
                    if (bu.type == "select") {
                        // Finds the option whose key equals the saved value; e.g. value "2" with
                        // option keys "1" and "2" sets select_key to "2" and select_value to that
                        // option's val. If several match, the last one wins.
                        for (j in 0..bu.options.size - 1) {
                            val bu2 = bu.options[j]
                            if (bu.value == bu2.key){
                                select_key = bu2.key
                                select_value = bu2.`val`
                                // The select adapter shows the option's display value, not its
                                // key.
                                select_adapter!!.setData(select_value)
                                select_name = bu.name
                                select_map!!["key"] = select_key
                                select_map!!["value"] = select_value
                            }
                        }
                    }else if(bu.type == "text") {
                        // Each text-like adapter receives the stored value together with the field
                        // name; the !! means these adapters must already exist when a broadcast
                        // arrives.
                        text_adapter!!.setAccount(bu.value, bu.name)
                    }else if(bu.type == "email"){
                        email_adapter!!.setAccount(bu.value, bu.name)
                    }else if(bu.type == "textarea"){
                        textarea_adapter!!.setAccount(bu.value, bu.name)
                    }else if (bu.type == "wechat_tel") {
                        weixin_phone_adapter!!.setAccount(bu.value, bu.name)
                    }

            }
}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy.
        unregisterReceiver(receiver)
    }
}
