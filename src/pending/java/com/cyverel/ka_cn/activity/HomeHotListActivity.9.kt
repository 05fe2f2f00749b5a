/*
 * Builds the order form for one goods variant: it reads that variant's input definitions from the
 * loaded HomeHotListBean, shows only the form sections whose input types occur, and records each
 * section's required flag. It then passes the same input list to one RecyclerView adapter per
 * section, with the activity registered as the callback for clicks, text and scans. A second pass
 * pushes previously saved values back into the adapters so that an edited order reopens with its
 * entries. The bean and most adapters must be set before showGoodsInput runs, because they are
 * dereferenced with !!.
 */
package com.cyverel.ka_cn.activity

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.cyverel.ka_cn.adapter.hot_list.EmailAdapter
import com.cyverel.ka_cn.adapter.hot_list.HotListWeixinAdapter
import com.cyverel.ka_cn.adapter.hot_list.ScanAdapter
import com.cyverel.ka_cn.adapter.hot_list.SelectAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextareaAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAccountAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView

/**
 * Activity reached through the ARouter path above, acting as the view for HotListPresenter; it
 * implements every form callback interface so each adapter reports to this single object.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(),HotListView, OnClick, OnDiscountClick
    ,SelectView, EmailView, TextView
    ,TextareaView, ClickLinstener, DiscountClick, ScanClick,zfbClick, ScanView, ShowScan
    ,WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView{

    // These adapters are reused across variant switches, so each must exist before showGoodsInput,
    // whose !! calls throw a NullPointerException while any is still null.
    private var select_adapter: SelectAdapter? = null
    private var email_adapter: EmailAdapter? = null
    private var text_adapter: TextAdapter? = null
    private var textarea_adapter: TextareaAdapter? = null
    // Unlike its neighbours, this one is replaced with a new ScanAdapter on every showGoodsInput
    // call.
    private var scan_adapter: ScanAdapter? = null
    private var weixin_adapter: WeixinAdapter?= null
    private var weixin_phone_adapter: HotListWeixinAdapter?=null
    private var weixin_account: WeixinAccountAdapter?= null

    // Must be loaded before showGoodsInput, which indexes into it with !!.
    private var homeHotListBean: HomeHotListBean? = null
    // Passed to the email, text, textarea and both WeChat-contact adapters on each rebuild.
    private var gid:String = ""
    private var select_name:String = ""
    private var select_key:String = ""
    private var select_value:String = ""
    // Holds the name of the "number" input, not a quantity.
    private var number_value:String = ""
    // Shown in the quantity field each time a variant is displayed; starts at 1.
    private var number:Int = 1
    private var inputList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean> = ArrayList()
    // Options of the last "select" input found in the current variant.
    private var OptionsList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean.OptionsBean> = ArrayList()
    // Insertion-ordered map that only ever gets the entries "key" and "value", for the restored
    // dropdown choice.
    private var select_map: MutableMap<String,String>? = LinkedHashMap()
    private var select_required = ""//下拉列表是否为必填项
    private var email_required = ""//邮箱是否为必填项
    // Like the flags above, each holds the toString() of its input's required value and stays
    // empty when the current variant has no input of that type.
    private var text_required = ""
    private var textarea_required = ""
    private var scan_required = ""
    private var weixin_required = ""
    private var weixin_phone_required = ""
    private var weixin_account_required= ""


    // Rebuilds the form for the variant at position in goodsInfo; position must be a valid index
    // or the list lookup throws.
    fun showGoodsInput(position:Int){
        // Writes the current quantity back into the field, so switching variants keeps the count.
        findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
        inputList = homeHotListBean!!.data.goods.goodsInfo[position].goodsInput
        // All eight sections are hidden first, so sections left over from a previously shown
        // variant disappear unless the new input list needs them.
        findViewById<RelativeLayout>(R.id.hot_list_type_relariveLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_email_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_textarea_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_scan_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_weixin_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_weixin_phone_relativeLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hot_list_weixin_account_relativeLayout).visibility = View.GONE
        // Cleared so that a type missing from the new variant does not inherit an old required
        // flag.
        select_required = ""
        email_required = ""
        text_required = ""
        textarea_required = ""
        scan_required = ""
        weixin_required = ""
        weixin_phone_required = ""
        weixin_account_required = ""
        // For an empty list the range is 0..-1 and the loop never runs, leaving every section
        // hidden. If two inputs share a type, the later one's flag and name win.
        for (i in 0..inputList.size-1){
            when{
                inputList[i].type.toString() == "select" -> {
                    findViewById<RelativeLayout>(R.id.hot_list_type_relariveLayout).visibility = View.VISIBLE
                    select_required = inputList[i].required.toString()
                    select_name = inputList[i].name
                    OptionsList = inputList[i].options
                }
                inputList[i].type.toString() == "email" -> {
                    findViewById<RelativeLayout>(R.id.hot_list_email_relativeLayout).visibility = View.VISIBLE
                    email_required = inputList[i].required.toString()
                }
                inputList[i].type.toString() == "text" -> {
                    text_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "textarea" -> {
                    textarea_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_textarea_relativeLayout).visibility = View.VISIBLE
                }
                // A "number" input has no section of its own; only its name is kept.
                inputList[i].type.toString() == "number" -> {
                    number_value = inputList[i].name
                }
                // Types not matched by any branch are skipped without error.
                inputList[i].type.toString() == "zfb_scan" -> {
                    scan_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_scan_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "wechat_img" -> {
                    weixin_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_weixin_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "wechat_tel" -> {
                    weixin_phone_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_weixin_phone_relativeLayout).visibility = View.VISIBLE
                }
                inputList[i].type.toString() == "wechat_account" -> {
                    weixin_account_required = inputList[i].required.toString()
                    findViewById<RelativeLayout>(R.id.hot_list_weixin_account_relativeLayout).visibility = View.VISIBLE
                }
            }
        }
        // Every adapter receives the full, unfiltered input list.
        select_adapter!!.setDefaultData(inputList)
        select_adapter!!.setClick(this)
        findViewById<RecyclerView>(R.id.hot_list_select_type_recycleview).adapter = select_adapter
        email_adapter!!.setDefaultData(inputList)
        email_adapter!!.setEmail(this)
        email_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_email_recycleview).adapter = email_adapter
        text_adapter!!.setData(inputList)
        text_adapter!!.setText(this)
        text_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_text_recycleview).adapter = text_adapter
        textarea_adapter!!.setDefaultData(inputList)
        textarea_adapter!!.setTextarea(this)
        textarea_adapter!!.setGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_textarea_recycleview).adapter = textarea_adapter

        // A fresh adapter means any scan state from the previous variant is dropped.
        scan_adapter = ScanAdapter(this)
        scan_adapter!!.setScan(this)
        scan_adapter!!.setData(inputList)
        scan_adapter!!.setScanClick(this)
        scan_adapter!!.showScan(this)
        // Layout managers are set here only for the scan and WeChat lists.
        findViewById<RecyclerView>(R.id.hot_list_scan_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_scan_recycleview).adapter = scan_adapter

        weixin_adapter!!.setData(inputList)
        weixin_adapter!!.setWeixin(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_recycleview).adapter = weixin_adapter

        weixin_phone_adapter!!.setData(inputList)
        weixin_phone_adapter!!.setShopGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_weixin_phone_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_phone_recycleview).adapter = weixin_phone_adapter

        weixin_account!!.setData(inputList)
        weixin_account!!.setShopGid(gid)
        findViewById<RecyclerView>(R.id.hot_list_weixin_account_recycleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hot_list_weixin_account_recycleview).adapter = weixin_account
        //        编辑重新刷新数据
        for (i in 0..inputList.size-1){
            when {
                // Each adapter gets the stored value together with the input's name.
                inputList[i].type == "text" -> text_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "select" -> {
                    // The stored value is matched against option keys. For example, value "2" with
                    // options {key "1", val "A"} and {key "2", val "B"} sets select_key "2" and
                    // select_value "B", and the map becomes {key=2, value=B}. If no key matches,
                    // the earlier selection fields are left untouched.
                    for (j in 0..inputList[i].options.size-1){
                        if (inputList[i].value == inputList[i].options[j].key){
                            select_key = inputList[i].options[j].key
                            select_value = inputList[i].options[j].`val`
                            // The adapter receives the display text, not the key.
                            select_adapter!!.setData(select_value)
                            select_name = inputList[i].name
                            // Put overwrites the same two entries, so the map never grows beyond
                            // them.
                            select_map!!.put("key", select_key)
                            select_map!!.put("value", select_value)
                        }
                    }
                }
                // Email, textarea and both WeChat-contact adapters restore their stored value the
                // same way as the text adapter.
                inputList[i].type == "email" -> email_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "textarea" -> textarea_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "wechat_tel" -> weixin_phone_adapter!!.setAccount(inputList[i].value,inputList[i].name)
                inputList[i].type == "wechat_account" -> weixin_account!!.setAccount(inputList[i].value,inputList[i].name)
            }
        }

    }


}
