/*
 * Fills the shop detail screen from a loaded ShopDetailsBean and shows or hides each section to
 * match that data. It makes the scroll view visible and loads the thumbnail, then fills in the
 * name, currency, price and unit. After that it sets up the spec list, the group purchase block,
 * the step discounts, the coupon count, the remark, the spike input lock, the notice and the pay
 * button label. showShopDetails dereferences shopDetailsBean and both adapters with !!, so all
 * three must be assigned before it is called.
 */
package com.cyverel.ka_cn.activity

import android.annotation.TargetApi
import android.graphics.Paint
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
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
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.adapter.ShopDetailsStepAdapter
import com.cyverel.ka_cn.adapter.ShopDetailsTypeAdapter
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import kotlinx.android.synthetic.main.activity_shop_details.*

class ShopDetailsActivity:BaseMvpActivity<ShopDetailsPresenter>(),ShopDetailsView
        ,SelectView,EmailView
        , TextView
        , TextareaView//文本域
        , OnClick,DiscountClick,TypeClick,ScanView,ScanClick,zfbClick,ShowScan,WeixinChange,WeixinClick,
        WeixinPhoneView, WeixinAccountView {

    // Holds the detail response; it stays null until assigned, and showShopDetails throws if it
    // runs before then.
    private var shopDetailsBean: ShopDetailsBean?= null
    // Renders the step price rows; it must be created before showShopDetails whenever
    // stepPriceList is non-empty.
    private var stepAdapter: ShopDetailsStepAdapter?=null
    // Renders the spec choices; it must exist whenever the first goods type has a non-empty name.
    private var typeAdapter:ShopDetailsTypeAdapter?=null
    // Quantity written into the quantity field when details are shown; it starts at 1.
    private var number=1



    // Every value comes from shopDetailsBean. The step and coupon sections are only ever made
    // visible here, never hidden, so with empty lists they keep whatever visibility they already
    // had.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun showShopDetails(){
        shop_details_scrollview.visibility=View.VISIBLE
        // Caches every image variant on disk and keeps the bitmap out of the hardware config.
        Glide.with(this).load(shopDetailsBean!!.data.goodsInfo.app_goods_thumb).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(shop_details_image)
        //显示初始化数量
        shop_details_num_et.setText(number.toString())
        //商品名称
        shop_details_title.text=shopDetailsBean!!.data.goodsInfo.goods_name
        //货币名称和符号
        shop_details_symbol.text=shopDetailsBean!!.data.defaultCurrency.en_name+" "+ shopDetailsBean!!.data.defaultCurrency.symbol
        //显示处理后的价格
        showText(shopDetailsBean!!.data.goodsInfo.user_price_num, shop_details_price)
        //默认显示商品的价格
        shop_details_virtual_price_tv.text=shopDetailsBean!!.data.goodsInfo.goods_money.toString()+shopDetailsBean!!.data.goodsInfo.goods_unit
        //显示选择的种类
        if(shopDetailsBean!!.data.goodsTypes[0].typeName==""){//不显示规格
            // goodsTypes[0] is read without a size check, so an empty list throws; an empty first
            // name hides the spec row.
            shop_details_shop_type_linearLayout.visibility= View.GONE
        }else{//显示并默认选择第一个
            shop_details_shop_type_linearLayout.visibility=View.VISIBLE
            // Marks the first type as selected before the list reaches the adapter, so it is drawn
            // as the default choice.
            shopDetailsBean!!.data.goodsTypes[0].check=true
            typeAdapter!!.setData(shopDetailsBean!!.data.goodsTypes)
            shop_details_type_recycleview.adapter= typeAdapter
        }
        // When is_group_purchase is 1, the normal price, symbol and app image are hidden and the
        // group row is shown; any other value does the reverse.
        if(shopDetailsBean!!.data.goodsInfo.is_group_purchase == 1){//拼团
            shop_details_group_rl.visibility= View.VISIBLE
            shop_details_symbol.visibility= View.GONE
            shop_details_price.visibility= View.GONE
            shop_details_app_image.visibility= View.GONE

            shop_details_group_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleLeftTopPrice
            shop_details_group_original_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleLeftBottomPrice
            shop_details_group_title_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleRightTopStr
            shop_details_group_money_tv.text = shopDetailsBean!!.data.defaultCurrency.en_name+"    "
            // This assignment replaces the text set on the line above, so the view ends as symbol
            // plus user_price_num, for example "$" and "9.90" give "$9.90".
            shop_details_group_money_tv.text = shopDetailsBean!!.data.defaultCurrency.symbol+shopDetailsBean!!.data.goodsInfo.user_price_num
            shop_details_group_original_price_tv.text = shopDetailsBean!!.data.defaultCurrency.en_name+"   "+shopDetailsBean!!.data.defaultCurrency.symbol + shopDetailsBean!!.data.goodsInfo.market_price_num
            // Assigning flags replaces all existing paint flags with strike-through alone.
            shop_details_group_original_price_tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG///加上中划线

            // A showTime of 1 starts the countdown through getCountDownTime; any other value shows
            // the fixed titleRightBottomStr text.
            if(shopDetailsBean!!.data.goodsInfo.groupPurchase.showTime == 1){//显示倒计时
                getCountDownTime()
            }else{
                shop_details_group_title_time_tv.text = shopDetailsBean!!.data.goodsInfo.groupPurchase.titleRightBottomStr
            }

        }else{
            shop_details_group_rl.visibility= View.GONE
            shop_details_symbol.visibility= View.VISIBLE
            shop_details_price.visibility= View.VISIBLE
            shop_details_app_image.visibility= View.VISIBLE
        }

        //满减折扣
        if(shopDetailsBean!!.data.stepPriceList.size > 0){
            shop_details_shop_msg_manjian_linearLayout.visibility= View.VISIBLE
            shop_details_shop_msg_manjian_recycleview.visibility= View.VISIBLE
            // The adapter receives the whole data object, not only stepPriceList.
            stepAdapter!!.setBean(shopDetailsBean!!.data)//阶梯价格数据
            shop_details_shop_msg_manjian_recycleview.adapter = stepAdapter
        }
        //优惠劵
        if(shopDetailsBean!!.data.actionBonusList.size > 0){
            shop_details_shop_msg_manjian_linearLayout.visibility = View.VISIBLE
            shop_details_msg_discount_rl.visibility = View.VISIBLE
            // Shows the coupon count, for example 3 coupons give "3张优惠劵".
            shop_details_msg_activity_title_tv.text = shopDetailsBean!!.data.actionBonusList.size.toString()+"张优惠劵"
        }
        //备注信息
        if (shopDetailsBean!!.data.goodsInfo.goods_brief != ""){
            shop_details_remark_tv.visibility = View.VISIBLE
            shop_details_remark_tv.text = "温馨提示：\n"+shopDetailsBean!!.data.goodsInfo.goods_brief
        }else{
            shop_details_remark_tv.visibility = View.GONE
        }

        // A spike value of 1 disables the quantity field, so the quantity stays at number; other
        // values leave the field as it is.
        if(shopDetailsBean!!.data.goodsInfo.is_spike == 1){//秒杀商品，数量不可输入
            runOnUiThread{
                BtnUtils.setEdittextEnable(shop_details_num_et, false)//禁用输入框
            }
        }
        shop_details_money_relativeLayout.visibility = View.VISIBLE

        // A null notice and an empty notice both hide the notice view.
        if (shopDetailsBean!!.data.bonusUseNotice != null){
            if (shopDetailsBean!!.data.bonusUseNotice != ""){
                shop_details_notice_tv.visibility = View.VISIBLE
                shop_details_notice_tv.text = shopDetailsBean!!.data.bonusUseNotice
            }else{
                shop_details_notice_tv.visibility = View.GONE
            }
        }else{
            shop_details_notice_tv.visibility = View.GONE
        }
        // The label uses goodsPrice.price_num, not user_price_num; en_name "USD", symbol "$" and
        // price_num 10 give "USD $10 立即充值".
        shop_details_btn.text = shopDetailsBean!!.data.defaultCurrency.en_name+" "+shopDetailsBean!!.data.defaultCurrency.symbol + shopDetailsBean!!.data.goodsPrice.price_num.toString() +" 立即充值"
    }

}
