/*
 * Shows a withdrawal screen for one order. initView creates the presenter, renders each goods
 * item's payment channel and bind state, and wires the buttons. The receive button sends the
 * order's order_sn to the presenter only when show() left click at 1. The presenter answers
 * through wechatSuccess or wechatError.
 */
package com.cyverel.module_record.fragment

import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.WechatBean
import com.cyverel.module_record.presenter.WithDrawPresenter
import com.cyverel.module_record.view.WithDrawView
import kotlinx.android.synthetic.main.fragment_withdraw.*

@Route(path = "/Withdraw/withdraw")
class WithDrawFragment : BaseMvpFragment<WithDrawPresenter>(), WithDrawView {
    // Bind flag written by show(): 1 when the last goods item's bindUser.bind is nonzero,
    // otherwise 0.
    var click = 0

    // The generated injector overwrites this default with the "bean" parcelable taken from the
    // arguments.
    @Autowired(name = "bean")
    @JvmField
    var bean: OrderDetailsBean? = OrderDetailsBean()
    override fun initData() {
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_withdraw
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun initView() {

        // init must run before show and the listeners so that mPresenter and its mView exist when
        // the receive handler calls wechat.
        init()
        show()
        fragment_withdraw_bind.setOnClickListener {
            ARouter.getInstance().build("/Other/other").navigation()
        }
        fragment_withdraw_shop_receive.setOnClickListener {
            Log.e("123", "" + click)
            if (click == 0) {
                Toast.makeText(context!!, "请先绑定微信", Toast.LENGTH_SHORT).show()
            } else {
                mPresenter.wechat(bean!!.data.order.order.order_sn)
            }

        }
    }

    fun init() {
        mPresenter = WithDrawPresenter()
        mPresenter.mView = this
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun show() {
        // Every goods item writes to the same views and to click, so the last item decides. For
        // example, items with bind 1 then 0 end with click 0 and the unbound title.
        for (i in 0..bean!!.data.order.goods.size - 1) {
            if (bean!!.data.order.goods[i].qrcodeType == "wechat"){
                context?.let { Glide.with(it).load(R.mipmap.weixin).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(fragment_withdraw_shop_image) };
                fragment_withdraw_shop_desc.text = "温馨提示：\n1、请确保微信已实名认证；\n2、根据央行监管要求，微信账号需要完成实名认证才能接收商户的付款，请在微信中添加中国大陆地区的银行卡完成实名认证。"
            }else{
                context?.let { Glide.with(it).load(R.mipmap.zhifubao).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(fragment_withdraw_shop_image) };
                fragment_withdraw_shop_desc.text = "温馨提示：\n1、请确保支付宝已实名认证；\n2、根据央行监管要求，支付宝账号需要完成实名认证才能接收商户的付款，请在支付宝中添加中国大陆地区的银行卡完成实名认证。"
            }
            if (bean!!.data.order.goods[i].bindUser.bind == 0) {
                fragment_withdraw_bind.text = "去绑定"
                fragment_withdraw_shop_title.text = "未绑定微信账户"
                click = 0
            } else {
                fragment_withdraw_bind.text = "修改>>"
                fragment_withdraw_shop_title.text = bean!!.data.order.goods[i].bindUser.nickName
                // Only the bound branch sets the receive background. An unbound item leaves the
                // background as it was.
                fragment_withdraw_shop_receive.background = resources.getDrawable(R.drawable.fragment_withdraw_receive_yes_background)
                click = 1
            }
        }


    }

    override fun wechatSuccess(bean: WechatBean) {
        Log.e("wechatSuccess", Gson().toJson(bean))
        // A "refresh" broadcast goes out on every response, before the code is checked.
        val intent = Intent("refresh")
        context!!.sendBroadcast(intent)

        if (bean.code == 1) {
            context
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show();
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            context
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show();

        }

    }

    override fun wechatError(error: String) {
        Log.e("wechatError", "" + error)
        // Builds a one-entry orderSn map. It is serialized to JSON and passed with the error text
        // to the inherited error call, keyed by BaseConstant.wechatReceiver.
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = bean!!.data.order.order.order_sn
        error(
            BaseConstant.wechatReceiver,
            Gson().toJson(error_map),
            error
        );
        Toast.makeText(context!!, "收款失败，请重试", Toast.LENGTH_SHORT).show()
    }

}
