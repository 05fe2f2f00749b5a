/*
 * Formats a price so all but its last two characters are drawn larger, and opens two
 * bottom-anchored popup lists: one of selectable options and one of discounts. Both popups dim the
 * whole window to 0.4 alpha while open and restore full alpha from their dismiss listener. Both
 * anchor to title, so that view must be assigned before either popup is shown. The activity
 * implements many click and view interfaces so it can hand itself over as the callback, as
 * showSelect does with its adapter.
 */
package com.cyverel.ka_cn.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.cyverel.kacn.adapter.DiscountAdapter

class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>() , ShopDetailsView, SelectView, EmailView,
    TextView, TextareaView, OnClick, DiscountClick, TypeClick, ScanView, ScanClick, zfbClick, ShowScan, WeixinChange,
    WeixinClick, WeixinPhoneView, WeixinAccountView{

    var popupWindow: PopupWindow? = null
    /**
     * Lateinit anchor view for both popups; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title : android.widget.TextView
    private var selectadapter: DetailsSelectPopAdapter? = null

    /**
     * Options fed to the select popup's adapter each time showSelect runs; starts as an empty
     * list.
     */
    private var OptionsList: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX> =
        ArrayList()
    /**
     * Key of the currently chosen option, passed to the adapter so it can mark that row.
     */
    private var select_key = ""
    var discountPopwindow : PopupWindow? = null
    private var discount_adapter : DiscountAdapter? = null
    /**
     * Sets the first length-2 characters to 16dp and leaves the last two at the view's own size;
     * for "128.00", "128." is enlarged and "00" is not.
     */
    fun showText(money : String , textView: android.widget.TextView){
        val span= SpannableString(money)
        //设置除最后两个字符外文字的大小(dp)
        span.setSpan(AbsoluteSizeSpan(16, true),  0 , money.length-2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = span
    }

    /**
     * Builds a fresh popup and adapter on every call, replacing the references held in popupWindow
     * and selectadapter.
     */
    fun showSelect(){
        val view: View = LayoutInflater.from(this).inflate(R.layout.details_select_pop,null)
        // The window is dimmed before showing and is only restored by the dismiss listener below,
        // so every way of closing must go through dismiss.
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes

        // The true argument makes the popup focusable, which together with isOutsideTouchable lets
        // a touch outside it dismiss it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.contentView = view
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val attributes = window.attributes
                attributes.alpha = 1.0f
                window.attributes = attributes
            }
        })
        val recycleview: RecyclerView = view.findViewById(R.id.details_select_pop_recycleview)
        val close: ImageView = view.findViewById(R.id.details_select_pop_close)
        selectadapter = DetailsSelectPopAdapter(this)
        selectadapter!!.setData(OptionsList)
        selectadapter!!.setChose(select_key)
        // Option clicks are routed back to this activity through its OnClick implementation.
        selectadapter!!.setOnClick(this)

        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.adapter = selectadapter
        close.setOnClickListener { popupWindow!!.dismiss() }

    }

    /**
     * Same dim, show and restore sequence as showSelect, but for the discount list.
     */
    fun showDiscount(){
        val view: View = LayoutInflater.from(this).inflate(R.layout.discount_pop,null)
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes

        discountPopwindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        discountPopwindow!!.contentView = view
        discountPopwindow!!.isOutsideTouchable = true
        discountPopwindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        discountPopwindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val attributes = window.attributes
                attributes.alpha = 1.0f
                window.attributes = attributes
            }
        })
       val recycleview: RecyclerView = view.findViewById(R.id.details_discount_pop_rv)
        val close: ImageView = view.findViewById(R.id.details_discount_pop_close)


        recycleview.layoutManager = LinearLayoutManager(this)
        // The list shows whatever adapter discount_adapter holds at call time; this method does
        // not build one.
        recycleview.adapter = discount_adapter
        close.setOnClickListener { discountPopwindow!!.dismiss() }
    }

}
