/*
 * Screen reached through the router path that holds one adapter per input-field type and acts as
 * the target for many click and view callbacks while a presenter does the data work. Its inner
 * Receiver takes a broadcast carrying a list index and a parcelable account history, picks that
 * history entry and walks its goods_input items. Each item's value and name go to the adapter that
 * matches its type string. A "text" item also triggers an account check through the presenter and
 * updates the account display. All adapters must be assigned before a broadcast arrives, because
 * each is dereferenced with `!!`.
 */
package com.cyverel.ka_cn.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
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
import com.cyverel.ka_cn.adapter.hot_list.TextAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextareaAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAccountAdapter
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView

@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick,
    OnDiscountClick, SelectView, EmailView, TextView, TextareaView, ClickLinstener, DiscountClick,
    ScanClick, zfbClick, ScanView, ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {

    /**
     * These adapters stay null until assigned elsewhere; the Receiver fills them with history
     * values, so a null adapter for a type that appears in goods_input throws
     * NullPointerException.
     */
    var text_adapter: TextAdapter? = null
    var email_adapter: EmailAdapter? = null
    var textarea_adapter: TextareaAdapter? = null
    var weixin_account: WeixinAccountAdapter? = null
    var weixin_phone_adapter: HotListWeixinAdapter? = null
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity.
     */
    private var activity = Handler()
    /**
     * Empty until set; passed as the first argument of every presenter call the Receiver makes.
     */
    var gid: String = ""

    // Restores a saved account from history into the matching input adapter.
    inner class Receiver : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            HistoryAccountBean()
            // A missing extra becomes the text "null", which makes parseInt below throw
            // NumberFormatException.
            val position=intent!!.getStringExtra("position").toString()
            // The cast throws ClassCastException if the extra is not a HistoryAccountBean.
            val account=intent.getParcelableExtra<Parcelable>("account") as HistoryAccountBean
            // For example, "2" becomes 2 and selects the third entry of account.data.list.
            val i = Integer.parseInt(position)
            // The range covers indices 0 through size-1; an empty goods_input gives 0..-1, so the
            // loop body never runs.
            for (y in 0..account.data!!.list!![i]!!.goods_input.size-1){
                // Type strings must match exactly; a "select" item is matched but changes nothing.
                if (account.data!!.list!![i]!!.goods_input[y].type=="text"){
                    // Runs once for every "text" item, so two text inputs mean two checks with the
                    // same entry account.
                    mPresenter.checkAccountNew(gid,account!!.data!!.list!![i].account!!)
                    setAccountTv(account!!.data!!.list!![i].account!!)
                    // When openApi is 1 the presenter fetches via getTikTok; any other value shows
                    // the text layout and hides the tik-tok layout instead.
                    if (openApi==1){
                        mPresenter.getTikTok(gid, account!!.data!!.list!![i].account!!)
                    }else{
                        val hot_list_text_relativeLayout =
                            findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout) as RelativeLayout
                        hot_list_text_relativeLayout!!.visibility = View.VISIBLE
                        val home_hot_list_tik_tok_rel = findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel) as RelativeLayout
                        home_hot_list_tik_tok_rel!!.visibility = View.GONE
                    }
                    Log.e("历史记录",account!!.data!!.list!![i]!!.goods_input!![y]!!.value)
                    // The adapter gets the saved value and the field name together, so it can
                    // place the value under that field.
                    text_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="select"){

                }else if (account.data!!.list!![i]!!.goods_input[y].type=="email"){
                    email_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="textarea"){
                    textarea_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="wechat_tel"){
                    // "wechat_tel" items go to the HotListWeixinAdapter, while "wechat_account"
                    // items below go to WeixinAccountAdapter.
                    weixin_phone_adapter!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }else if (account.data!!.list!![i]!!.goods_input[y].type=="wechat_account"){
                    weixin_account!!.setAccount(account!!.data!!.list!![i]!!.goods_input!![y]!!.value,account!!.data!!.list!![i]!!.goods_input!![y]!!.name)
                }
            }
        }

    }

}
