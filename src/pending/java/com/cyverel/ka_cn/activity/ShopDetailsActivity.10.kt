/*
 * Handles the server callbacks of a product details screen. Each success method checks the
 * response code: 1 means success, 40001 or 40003 open the login route, and any other code shows
 * the server message in a toast. Successful coupon, authorization and default-account calls reload
 * the product through getShopDetails(gid), so gid must be set before they fire. Error methods log
 * the failure and build a new error_map from the request values in use, such as goods id,
 * quantity, coupon id, auth code or scanned input. They then pass that map as JSON, with the
 * matching BaseConstant endpoint, to error.
 */
package com.cyverel.ka_cn.activity

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.google.gson.Gson
import com.cyverel.baselibrary.common.BaseConstant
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
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.shop_adapter.WeixinAdapter
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.ShopDetailsPresenter
import com.cyverel.ka_cn.view.ShopDetailsView
import com.briberix.baselibrary.widgets.CustomButton
import com.briberix.baselibrary.widgets.CustomTextView

/**
 *商品详情
 */
class ShopDetailsActivity : BaseMvpActivity<ShopDetailsPresenter>(), ShopDetailsView,
    SelectView, EmailView, TextView, TextareaView, OnClick, DiscountClick, TypeClick, ScanView, ScanClick, zfbClick,
    ShowScan, WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {

    /**
     * Read with !! in getMoneySuccess for the currency name and symbol, so details must have
     * loaded before a price response arrives.
     */
    private var shopDetailsBean: ShopDetailsBean? = null
    /**
     * Set back to 0 once a coupon is received, just before the details reload.
     */
    private var sign = 0

    /**
     * uploadSuccess hands the uploaded image url to this adapter with !!, so the adapter must
     * exist before an upload completes.
     */
    private var weixin_adapter: WeixinAdapter? = null

    /**
     * Holds the last zfb list response whose code was 1 or 0, and is passed on to showZfbList.
     */
    private var zfbListBean: ZfbListBean? = null
    /**
     * Dismissed when a zfb app id arrives and when a default account is confirmed.
     */
    private var zfbPopwindow: PopupWindow? = null


    //数量
    private var number = 1

    //商品id
    private var gid = ""

    //url
    private var url = ""

    //优惠券id;
    private var discount_id = ""

    //授权码
    private var auth_code = ""

    /**
     * Filled from zfbSuccess and then passed to openAuthScheme. It is also what zfbDefaultError
     * reports under zfbId.
     */
    private var zfb_app_id = ""

    //扫码存值
    private var jsonArray = JSONArray()

    /**
     * Builds the button label as en_name, a space, symbol, price_num and the pay text. For
     * example, en_name CNY, symbol ¥ and price 10 give "CNY ¥10 立即充值".
     */
    override fun getMoneySuccess(bean: MoneyBean) {
        if (bean.code == 1) {
            findViewById<RelativeLayout>(R.id.shop_details_money_relativeLayout).visibility = View.VISIBLE
            // The notice shows only when it is non-null and non-empty. Otherwise it is hidden so a
            // notice from an earlier response does not stay on screen.
            if (bean.data.bonusUseNotice != null && bean.data.bonusUseNotice != "") {
                findViewById<CustomTextView>(R.id.shop_details_notice_tv).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.shop_details_notice_tv).text = bean.data.bonusUseNotice
            } else {
                findViewById<CustomTextView>(R.id.shop_details_notice_tv).visibility = View.GONE
            }
            findViewById<CustomButton>(R.id.shop_details_btn).text =
                shopDetailsBean!!.data.defaultCurrency.en_name + " " + shopDetailsBean!!.data.defaultCurrency.symbol + bean.data.price.price_num + " 立即充值"
        } else if (bean.code == 40003) {
            // Only 40003 routes to login here, so 40001 falls through to the toast branch.
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            // On a rejected price, quantity goes back to 1 and the field is rewritten to match,
            // and the button shows 0.00 so no stale price remains.
            number = 1
            (findViewById<EditText>(R.id.shop_details_num_et)).setText(number.toString())
            findViewById<CustomButton>(R.id.shop_details_btn).text = "0.00" + " 立即充值"
        }
    }

    override fun getMoneyError(error: String) {
        Log.e("getMoneyError", error)
        // The button stays disabled until an add-to-cart callback turns it back on.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = false
        findViewById<CustomButton>(R.id.shop_details_btn).text = "0.00" + " 立即充值"
        Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
        // A fresh map is made on every failure so keys from an earlier failure do not carry over.
        error_map = mutableMapOf()
        error_map!!["goodsId"] = gid
        error_map!!["number"] = number.toString()
        // Reports the goods id and quantity that were priced. For example, gid "12" and number 3
        // give {"goodsId":"12","number":"3"}.
        error(BaseConstant.money,Gson().toJson(error_map),error)
    }

    override fun addCartSuccess(bean: AddCartBean) {
        // The button is re-enabled before the code is checked, so every outcome leaves it usable.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = true
        if (bean.code == 1) {
            // On success the order route opens carrying the same gid.
            ARouter.getInstance().build("/Order/order").withString("gid", gid).navigation()
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun addCartError(error: String) {
        // The button is re-enabled here too, so a failed request does not lock the purchase
        // button.
        findViewById<CustomButton>(R.id.shop_details_btn).isEnabled = true
        Log.e("addCartError", error)
        Toast.makeText(this, "添加购物车失败，请重试", Toast.LENGTH_SHORT).show()
        error_map = mutableMapOf()
        error_map!!["goodsId"] = gid
        error_map!!["number"] = number.toString()
        // The scanned input is stored as a JSON array string alongside the goods id and quantity.
        error_map!!["goodsInput"] = jsonArray.toString()
        error(BaseConstant.addCart,Gson().toJson(error_map),error)
    }

    override fun receiveSuccess(bean: ReceiveBean) {
        if (bean.code == 1) {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            // sign is reset before the details reload so the reloaded coupon state starts from 0.
            sign = 0
            mPresenter.getShopDetails(gid)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun receiverError(error: String) {
        Log.e("receiverError", error)
        Toast.makeText(this, "领取失败，请重试", Toast.LENGTH_SHORT).show()
        error_map = mutableMapOf()
        // Reports the coupon id that was being claimed.
        error_map!!["bonusId"] = discount_id
        error(BaseConstant.receive_discount,Gson().toJson(error_map),error)
    }

    override fun zfbSuccess(bean: ZfbBean) {
        if (bean.code == 1) {
            // The popup is closed only if it was created, and then the auth scheme opens with the
            // returned app id.
            if (zfbPopwindow != null) {
                zfbPopwindow!!.dismiss()
            }
            zfb_app_id = bean.data.app_id
            openAuthScheme(zfb_app_id)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun zfbError(error: String) {
        Log.e("zfbError", error)
        error_map = mutableMapOf()
        // No request fields are recorded, so an empty JSON object is sent with the endpoint
        // constant.
        error(BaseConstant.zfb_id,Gson().toJson(error_map),error)
    }

    override fun authorizationSuccess(bean: ShouQuanBean) {
        if (bean.code == 1) {
            // After authorization succeeds, details are reloaded and the value check is stored
            // under the key aaa, as zdbDefaultSuccess also does.
            mPresenter.getShopDetails(gid)
            SPUtils.put(this, "aaa", "check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun authorizationError(error: String) {
        Log.e("authorizationError", error)
        error_map = mutableMapOf()
        // Reports the authorization code that was sent.
        error_map!!["code"] = auth_code
        error(BaseConstant.authorization,Gson().toJson(error_map),error)
    }

    override fun zfblistSuccess(bean: ZfbListBean) {
        // Here code 0 is treated as success along with 1, unlike the other callbacks, and the list
        // is then shown.
        if (bean.code == 1 || bean.code == 0) {
            zfbListBean = ZfbListBean()
            zfbListBean = bean
            showZfbList(zfbListBean!!)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun zfblistError(error: String) {
        Log.e("zfblistError", error)
        error_map = mutableMapOf()
        // As in zfbError, the map stays empty, so only the endpoint and error text identify the
        // failure.
        error(BaseConstant.zfblist,Gson().toJson(error_map),error)
    }

    override fun zdbDefaultSuccess(bean: ZfbDefaultBean) {
        if (bean.code == 1) {
            // Uses !!, so zfbPopwindow must have been created before this response arrives.
            zfbPopwindow!!.dismiss()
            //重新获取商品信息
            mPresenter.getShopDetails(gid)
            SPUtils.put(this, "aaa", "check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun zfbDefaultError(error: String) {
        Log.e("zfblistError", error)
        error_map = mutableMapOf()
        // Records zfb_app_id, the value last set by zfbSuccess, under zfbId.
        error_map!!["zfbId"] = zfb_app_id
        error(BaseConstant.zfb_default,Gson().toJson(error_map),error)
    }

    override fun uploadSuccess(bean: UpLoadImageBean) {
        if (bean.code == 1) {
            Log.e("uploadSuccess", bean.data.url)
            // The returned image url is handed to the adapter, which owns how the image is shown.
            weixin_adapter!!.setImage(bean.data.url)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }
}
