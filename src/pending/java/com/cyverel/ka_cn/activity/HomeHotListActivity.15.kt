/*
 * Drives a goods detail screen: it fills the review summary from a JSON payload and applies price
 * quotes for the chosen quantity to the quantity box, the price labels and the pay button. The
 * presenter reports back through the HotListView callbacks. getMoneySuccess and getMoneyError both
 * write the same price labels, so whichever result comes last decides what is shown. The fields
 * en_name and symbol prefix every price string. Failures are logged, passed to error with a JSON
 * copy of error_map holding the request parameters, and shown to the user as a toast.
 */
package com.cyverel.ka_cn.activity

import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.hedgehog.ratingbar.RatingBar
import com.cyverel.baselibrary.common.BaseConstant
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
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomTextView

/**
 * ARouter registers this activity under this path, so other screens open it by building the path
 * string instead of naming the class.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(),HotListView,
    OnClick,OnDiscountClick, SelectView,EmailView,TextView,TextareaView,ClickLinstener,
    DiscountClick,
    ScanClick,zfbClick,ScanView,ShowScan,WeixinChange
    ,WeixinClick,WeixinPhoneView,WeixinAccountView {

    // Only read when a shop message request fails, where it is copied into error_map under "type".
    private var type = ""
    private var homeHotListBean :HomeHotListBean?= null
    // Every price result, good or bad, puts this back to 0.
    private var sign = 0
    // Quantity being bought; it starts at 1 and is replaced by the server's number on success or
    // reset to 1 on a rejected quote.
    private var number = 1
    // Together with symbol, prefixes every price label, giving text such as en_name + " " + symbol
    // + "12.00".
    private var en_name = ""
    private var symbol = ""

    // Source of the fallback prices shown when a quote comes back with a non-success code other
    // than 40003.
    private var goodsListBean : HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean?= null

    // Sent as "goodsId" in the error report when a price request fails.
    private var gid = ""

    // The header has three cases by commentNum: 150 gives "(99+)", 0 gives "(0)" with the arrow
    // hidden and the header disabled, and 42 gives "(42)". The last case reads the count from
    // homeHotListBean, not from jsonObject, so that field must already be set or the !! throws.
    fun setCommentData(jsonObject :JSONObject){
        if (jsonObject.getInteger("commentNum") > 99) {
            findViewById<CustomTextView>(R.id.hot_list_comment_title_text).setText("商品评价 (99+)")
            findViewById<ImageView>(R.id.hot_list_comment_arrow).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).isEnabled = true
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.VISIBLE
        } else if (jsonObject.getInteger("commentNum") == 0) {
            findViewById<CustomTextView>(R.id.hot_list_comment_title_text).setText("商品评价 (0)")
            findViewById<ImageView>(R.id.hot_list_comment_arrow).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).isEnabled = false
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.hot_list_comment_title_text).setText("商品评价 (" + homeHotListBean!!.data.commentNum + ")")
            findViewById<ImageView>(R.id.hot_list_comment_arrow).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_back_rel).isEnabled = true
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.VISIBLE
        }
        // Runs after the count branches and can override their visibility choice. For example,
        // with commentNum 5 but no default comment, or one whose comment_id is 0, the empty
        // placeholder is shown and the item row is hidden.
        if (jsonObject.getJSONObject("goodsDefaultComment") != null) {
            if (jsonObject.getJSONObject("goodsDefaultComment").getInteger("comment_id") > 0) {
                val defaultcommentBean = jsonObject.getJSONObject("goodsDefaultComment")
                // Glide loads the reviewer avatar asynchronously into the row's image view.
                Glide.with(this).load(defaultcommentBean.getString("user_img")).into(findViewById<ImageView>(R.id.hot_list_comment_item_avatar))
                findViewById<CustomTextView>(R.id.hot_list_comment_item_nick_name).setText(defaultcommentBean.getString("user_name"))
                findViewById<RatingBar>(R.id.hot_list_comment_item_star_level).setStar(defaultcommentBean.getFloat("comment_rank"))
                findViewById<CustomTextView>(R.id.hot_list_comment_item_add_time).setText(defaultcommentBean.getString("add_time"))
                findViewById<CustomTextView>(R.id.hot_list_comment_item_content).setText(defaultcommentBean.getString("content"))
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.GONE
            }
        }else{
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_empt_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hot_list_comment_item_rel).visibility = View.GONE
        }



    }

    // Logs the failure, reports the current type through error under the hotListMsg key, then
    // shows a fixed toast.
    override  fun getShopMsgError(error: String) {
        Log.e("getShopMsgError",error)
        error_map = mutableMapOf()
        error_map!!["type"] = type
        error(BaseConstant.hotListMsg,Gson().toJson(error_map),error)
        var toast: Toast = Toast.makeText(this, "集合页信息获取失败", Toast.LENGTH_SHORT)
        toast!!.show()
    }

    // Code 1 is the only success case. 40003 opens the login screen and leaves the price views as
    // they were. Any other code shows the server message and restores the defaults.
    override fun getMoneySuccess(bean: MoneyBean) {
        if (bean.code == 1){
            Log.e("getMoneySuccess",Gson().toJson(bean))
            findViewById<CustomTextView>(R.id.hot_list_pay_btn).isEnabled = true
            when {
                // Shows the bonus notice only when it is non-null and non-empty; otherwise the
                // notice view is removed from layout.
                bean.data.bonusUseNotice != null && bean.data.bonusUseNotice != "" -> {
                    findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.VISIBLE
                    findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).text = bean.data.bonusUseNotice
                }
                else -> findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.GONE
            }
            sign = 0
            number = bean.data.number
            findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
            // The subtract icon reflects whether the quantity can go lower. With number 3 the
            // selected icon is loaded, and with number 1 the plain one. Both loads cache every
            // form on disk and disallow hardware bitmaps.
            if (number > 1){
                Glide.with(this).load(R.mipmap.substract_select)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                    .into(findViewById<ImageView>(R.id.hot_list_subtract))
            }else{
                Glide.with(this).load(R.mipmap.substract)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig())
                    .into(findViewById<ImageView>(R.id.hot_list_subtract))
            }

            // The VIP label gets the server's price_num and the ordinary label gets shop_price,
            // each prefixed with en_name and symbol.
            findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = en_name + " " + symbol + bean.data.price.price_num
            findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "普通会员：" + en_name + " " + symbol + bean.data.price.shop_price
            // Ordinary price is shown struck through
            findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Replaces the whole flag set with anti-aliasing plus strike-through, so any other
            // paint flags on the view are cleared.
            findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).setPaintFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
        }else{
            if (bean.code == 40003){
                // Leaves the screen state untouched; the ARouter path navigation opens login.
                ARouter.getInstance().build("/Login/login").navigation()
            }else{
                // Shows the server's own message, then resets the quantity to 1 and disables
                // payment. The price labels fall back to goodsListBean's stored prices.
                var toast: Toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
                toast!!.show()
                sign = 0
                number = 1
                findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString())
                findViewById<CustomTextView>(R.id.hot_list_pay_btn).isEnabled = false
                findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = en_name + " " + symbol + goodsListBean?.goodsPrice?.price_num
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "普通会员：" + en_name + " " + symbol + goodsListBean?.goodsPrice?.shop_price
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).setPaintFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)

            }
        }

    }

    // Sets both price labels to "0.00" with no currency prefix. It then reports the goodsId and
    // quantity that were requested through error under the money key, and shows a retry toast.
    override fun getMoneyError(error: String) {
        Log.e("getMoneyError",error)
        findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = "0.00"
        findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "0.00"
        error_map = mutableMapOf()
        error_map!!["goodsId"] = gid
        // Records the quantity as it stood when the request failed, since number is not reset on
        // this path.
        error_map!!["number"] = number.toString()
        error(BaseConstant.money,Gson().toJson(error_map),error)
        var toast: Toast = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        toast!!.show()
    }

}
