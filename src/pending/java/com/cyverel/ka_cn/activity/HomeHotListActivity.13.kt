/*
 * Screen reached through the router path that forwards many picker, discount, Alipay and WeChat
 * callbacks to the presenter or records them locally. Option picks copy the chosen key and value
 * into select_map, update the selector adapter and close the popup. WeChat phone and account
 * inputs go into two name-keyed maps. Discount and Alipay actions call presenter requests, with
 * the Alipay position looked up in zfbListBean. The popup, both adapters and zfbListBean must be
 * assigned before their callbacks fire, because each is accessed with !!.
 */
package com.cyverel.ka_cn.activity

import android.widget.PopupWindow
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
import com.cyverel.ka_cn.adapter.ZfbListAdapter
import com.cyverel.ka_cn.adapter.hot_list.SelectAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView

@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick, OnDiscountClick,
    SelectView, EmailView, TextView, TextareaView, ClickLinstener, DiscountClick,
    ScanClick, zfbClick, ScanView, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView,
    WeixinAccountView {
    private var popupWindow: PopupWindow? = null

    /**
     * 选择器列表
     */
    private var select_adapter: SelectAdapter? = null

    /**
     * Gives zfbClick the list that maps an adapter position to its zfb_id.
     */
    private var zfbListBean: ZfbListBean? = null

    /**
     * 支付宝列表
     */
    private var zfb_adapter: ZfbListAdapter? = null

    /**
     * Empty until clickLinstener records a choice.
     */
    private var select_key: String = ""
    private var select_value: String = ""
    /**
     * Positions from clickLinstener index into this list, so a position at or past its size
     * throws.
     */
    private var OptionsList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean.OptionsBean> = mutableListOf()
    /**
     * Only ever holds the two entries "key" and "value", which each pick overwrites.
     */
    private var select_map: MutableMap<String, String>? = mutableMapOf()

    override fun clickLinstener(position: Int) {
        // For example, position 2 takes the third option's key and val.
        select_key = OptionsList.get(position).key
        select_value = OptionsList.get(position).`val`
        select_adapter!!.setData(OptionsList.get(position).`val`.toString())
        // Runs before the map update, so a null popup throws before select_map changes.
        popupWindow!!.dismiss()
        select_map!!.put("key", select_key)
        select_map!!.put("value", select_value)
    }

    /**
     * 微信号
     */
    override fun weixinPhone(name: String, value: String) {
        // A repeated name replaces the earlier value.
        weixinPhone_map!!.put(name, value)
    }

    /**
     * 微信名
     */
    override fun weixinAccount(name: String, value: String) {
        weixinAccount_map!!.put(name, value)
    }

    /**
     * Property initializers run at construction, so these maps exist before the callbacks above
     * can use them.
     */
    private var weixinPhone_map: MutableMap<String, String>? = mutableMapOf()
    private var weixinAccount_map: MutableMap<String, String>? = mutableMapOf()

    private var discount_id = ""         //领取优惠

    override fun click(id: String) {  //领取优惠
        // The id is kept in a field before the request is made.
        this.discount_id = id
        mPresenter.getReceive(this.discount_id)
    }

    override fun showScan() {
        mPresenter.zfblist()
    }

    /**
     * The position is ignored, so this behaves like showScan.
     */
    override fun scanClick(position: Int) {
        mPresenter.zfblist()
    }

    override fun weixinchange(position: Int) {
        getPicFromAlbm()   //微信切换
    }

    override fun zfbClick(position: Int) {
        // For position 1, the adapter marks row 1, and the zfb_id of list entry 1 is sent as a
        // string.
        zfb_adapter!!.setPosition(position)
        val select_zfb_id = zfbListBean!!.data.list.get(position).zfb_id.toString()     //支付宝id
        mPresenter.zfbDefault(select_zfb_id)        //修改默认支付宝
    }

}
