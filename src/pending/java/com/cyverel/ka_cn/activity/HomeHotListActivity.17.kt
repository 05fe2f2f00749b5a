/*
 * Shows a goods-detail screen whose account inputs are refilled from history, with an optional
 * TikTok account preview. The presenter reports history through getHistorySuccess, which sends
 * each stored input by its type to the matching adapter. The text input also triggers an account
 * check and, when openApi is 1, a TikTok lookup whose result arrives in getTikTokInfoSuccess. That
 * callback switches between the plain text layout and the TikTok panel, and between a found
 * profile and a not-found notice. The adapters, popup and homeHotListBean are shared state that
 * must be set before these callbacks run.
 */
package com.cyverel.ka_cn.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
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
import com.cyverel.ka_cn.adapter.hot_list.EmailAdapter
import com.cyverel.ka_cn.adapter.hot_list.HotListWeixinAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextAdapter
import com.cyverel.ka_cn.adapter.hot_list.TextareaAdapter
import com.cyverel.ka_cn.adapter.hot_list.WeixinAccountAdapter
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.TikTokBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomTextView

/**
 * ARouter registers this activity under this path string, so callers open it with ARouter
 * build(path).navigation() instead of an explicit intent.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView,
    OnClick, OnDiscountClick, SelectView, EmailView, TextView, TextareaView, ClickLinstener,
    DiscountClick, ScanClick, zfbClick, ScanView,
    ShowScan , WeixinChange, WeixinClick, WeixinPhoneView,WeixinAccountView {
    /**
     * Holds the account from the first history entry. It is lateinit, so reading it before a
     * history response with a text input throws UninitializedPropertyAccessException.
     */
    private lateinit var accountTv: String
    /**
     * When this is 1, a history text input triggers a TikTok lookup; any other value shows the
     * plain text layout instead.
     */
    private var openApi: Int = 0
    /**
     * Keeps the last TikTok response that came back with code 1.
     */
    private var tikTokBean: TikTokBean? = null

    private var type = ""

    private var gid = ""

    override fun bindLayout(): Int {
        return R.layout.activity_hot_list
    }

    /**
     * There is one adapter per input type. getHistorySuccess dereferences them with !!, so each
     * must exist before history arrives with a matching type.
     */
    private var weixin_account: WeixinAccountAdapter?=null
    private var textarea_adapter :TextareaAdapter ?=null
    private var text_adapter :TextAdapter ?=null
    private var email_adapter :EmailAdapter?=null
    private var weixin_phone_adapter :HotListWeixinAdapter?=null

    override fun getHistorySuccess(bean: HistoryAccountBean) {
        // Closes the popup as soon as history arrives, so popup must be non-null here.
        popup!!.dismiss()
        var list = bean.data.list
       // Only the first history entry is used, and an empty list throws on list[0].
       val goods_input = list[0].goods_input
        for (i in goods_input.indices)
        {
            Log.d("yiyi",goods_input[i].type +"类型")
            // Types not listed here are ignored. For example, inputs of type email then text fill
            // the email adapter first, then run the account check and, with openApi 1, the TikTok
            // lookup.
            when (goods_input[i].type) {
                "email" -> {
                    Log.d("yiyi","email")
                    email_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "wechat_account" -> {
                    Log.d("yiyi","wechat_account")
                    weixin_account !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "wechat_tel" -> {
                    Log.d("yiyi","wechat_tel")
                    weixin_phone_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "textarea" -> {
                    Log.d("yiyi","textarea")
                    textarea_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                }
                "text" -> {
                    // The account check is requested before the TikTok lookup, using the same gid
                    // and account.
                    mPresenter.checkAccountNew(gid,list[0].account)
                    accountTv = list[0].account
                    if (openApi == 1)
                    {
                        mPresenter.getTikTok(gid,list[0].account)
                    }
                    else
                    {
                        findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.GONE
                    }
                    text_adapter !!.setAccount(goods_input[i].value,goods_input[i].name)
                    // Besides the stored value and name, the text adapter also receives the
                    // entry's account.
                    text_adapter !!.setSetdata(bean.data.list[0].account)
                }
            }
        }
            popup!!.dismiss()
    }



    override fun getHistoryError(error: String) {
    }

    override fun getTikTokInfoSuccess(bean: TikTokBean) {
        // Codes 40003 and 40001 both send the user to the login route. Code 1 fills the TikTok
        // panel, and any other code shows the server message as a toast.
        when (bean.code) {
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            40001 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            1 -> {
                tikTokBean = bean
                // No avatar and no nickname: show the "not found" state
                if (bean.data.avatar_thumb == "" && bean.data.nick_name == "" || bean.data.avatar_thumb.length == 0 && bean.data.nick_name.length == 0){
                    findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.GONE
                    findViewById<ImageView>(R.id.home_hot_list_head_pic).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.home_hot_list_nickname).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.home_hot_list_tik_tok_id).visibility = View.GONE
                    findViewById<CustomTextView>(R.id.home_hot_list_not_find_id).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_not_find_id).text = bean.data.apiText
                    findViewById<LinearLayout>(R.id.home_hot_list_not_find_warring).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.hot_list_waring_account).visibility = View.GONE
                }else{

                    // For a found profile, show the TikTok panel with avatar, nickname and id, and
                    // show the account warning in place of the not-found warning.
                    findViewById<RelativeLayout>(R.id.home_hot_list_tik_tok_rel).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.hot_list_text_relativeLayout).visibility = View.GONE

                    findViewById<ImageView>(R.id.home_hot_list_head_pic).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_nickname).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_tik_tok_id).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.home_hot_list_not_find_id).visibility = View.GONE

                    findViewById<CustomTextView>(R.id.home_hot_list_nickname).text = bean.data.nick_name
                    // Glide loads the avatar URL asynchronously and circle-crops it into the head
                    // image.
                    Glide.with(this).load(bean.data.avatar_thumb).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.home_hot_list_head_pic))
                    findViewById<CustomTextView>(R.id.home_hot_list_tik_tok_id).text = bean.data.apiText
                    findViewById<LinearLayout>(R.id.home_hot_list_not_find_warring).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.hot_list_waring_account).visibility = View.VISIBLE
                    // Reads display text from homeHotListBean, which must already be loaded; a
                    // null bean throws here.
                    findViewById<CustomTextView>(R.id.home_hot_list_show_tik_tok_id).text = homeHotListBean!!.data.viewTikTokText
                }

            }
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun getTikTokInfoError(error: String) {
        // Lookup failures are only logged, and the panels keep their current visibility.
        Log.e("tiktok_error",error)
    }




    /**
     * popup is the window that getHistorySuccess dismisses; popupWindow is the one that onDestroy
     * dismisses.
     */
    private var popup: PopupWindow?= null

    private var popupWindow: PopupWindow? = null

    override fun getGoodsDefaultCommentError(error: String) {

    }

    override fun checkAccountNewError(t: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver after super.onDestroy(). Because receiver is lateinit, it must
        // have been assigned before this point.
        unregisterReceiver(receiver)
        if(popupWindow != null)
        {
            popupWindow!!.dismiss()
        }
    }

    private lateinit var receiver: Receiver
    override fun initData() {
    }

    /**
     * Holds the goods data that the TikTok panel reads for its text. It stays null until assigned.
     */
    private var homeHotListBean: HomeHotListBean? = null

}
