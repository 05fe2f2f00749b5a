/*
 * Handles the results of the hot-list presenter's network calls for a product detail screen:
 * adding to cart, claiming a discount, authorization, choosing a default account, uploading an
 * image, loading the default comment and checking an account. Every success callback branches on
 * the response code the same way: 1 does the work, 40001 and 40003 both open the login route, and
 * any other code shows the server's msg as a toast. Error callbacks log the failure and most pass
 * the endpoint constant from BaseConstant, the request parameters serialized with Gson, and the
 * error text to error(). Several callbacks reload the screen through mPresenter.getHotListMsg with
 * the stored type and accountId, so those fields must hold the current values before any reload.
 */
package com.cyverel.ka_cn.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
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
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.hot_list.WeixinAdapter
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.CheckAcountBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView

/**
 * Registered with ARouter under this path, so other screens open it by route string rather than by
 * class.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick,OnDiscountClick, SelectView, EmailView,
    TextView, TextareaView, ClickLinstener, DiscountClick, ScanClick, zfbClick, ScanView , ShowScan
,WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView{
    private var show = false
    // Reset to 0 after a discount is claimed, just before the list reloads.
    private var sign = 0
    // Null until assigned; uploadSuccess dereferences it with !!, so it must be set before an
    // upload returns code 1.
    private var weixin_adapter: WeixinAdapter? = null
    // Holds the last list response whose code was 1 or 0, which is what showZfbList receives.
    private var zfbListBean: ZfbListBean? = null
    // zfbSuccess dismisses it with a safe call, but zdbDefaultSuccess uses !!, so the popup must
    // exist by the time a default is set.
    private var zfbPopwindow: PopupWindow? = null
    private var url = ""
    private var type = ""
    private var gid = ""
    // Serialized as goodsInput when an add-to-cart failure is reported.
    private var jsonArray = JSONArray()
    // Quantity, starting at 1; reported as a string, so 2 becomes "2".
    private var number = 1
    private var discount_id = ""
    private var auth_code = ""
    // Filled from the response in zfbSuccess and reused as a parameter in later error reports.
    private var zfb_app_id = ""
    // Sent with type on every getHotListMsg reload.
    private var accountId = ""

    // The pay row is re-enabled before checking the code, so it can be tapped again whatever the
    // outcome; on code 1 the order route opens with gid and an empty accountId.
    override fun addCartSuccess(bean: AddCartBean) {
        val hot_list_pay_linearLayout = this.findViewById<LinearLayout>(R.id.hot_list_pay_linearLayout)
        hot_list_pay_linearLayout.isEnabled = true
        if (bean.code == 1) {
            ARouter.getInstance().build("/Order/order").withString("gid", gid).withString("accountId","").navigation()
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // error_map is rebuilt for each report; being a LinkedHashMap it keeps insertion order, so gid
    // "12" and number 2 serialize as {"goodsId":"12","number":"2","goodsInput":"[...]"} in that
    // key order.
    override fun addCartError(error: String) {
        val hot_list_pay_linearLayout = this.findViewById<LinearLayout>(R.id.hot_list_pay_linearLayout)
        hot_list_pay_linearLayout.isEnabled = true
        Log.e("addCartError", error)
        val toast1 = Toast.makeText(this, "添加购物车失败，请重试", Toast.LENGTH_SHORT)
        toast1.show()
        error_map = LinkedHashMap()
        error_map!!.put("goodsId", gid)
        error_map!!.put("number", number.toString())
        error_map!!.put("goodsInput", jsonArray.toString())
        error(BaseConstant.addCart, Gson().toJson(error_map), error)
    }

    // On code 1 the message is shown and the list is reloaded so the screen reflects the claimed
    // discount.
    override fun receiveSuccess(bean: ReceiveBean) {
        if (bean.code == 1) {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
            sign = 0
            mPresenter.getHotListMsg(type,accountId)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Reports only the discount id, under the key bonusId.
    override fun receiverError(error: String) {
        Log.e("receiverError", error)
        val toast1 = Toast.makeText(this, "领取失败，请重试", Toast.LENGTH_SHORT)
        toast1.show()
        error_map = LinkedHashMap()
        error_map!!.put("bonusId", discount_id)

        error(BaseConstant.receive_discount, Gson().toJson(error_map), error)
    }

    // On code 1 the popup closes first, then the returned app_id is stored and handed to
    // openAuthScheme.
    override fun zfbSuccess(bean: ZfbBean) {
        if (bean.code == 1) {
            zfbPopwindow?.dismiss()
            zfb_app_id = bean.data.app_id
            openAuthScheme(zfb_app_id)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    override fun zfbError(error: String) {
        Log.e("zfbError", error)
        error_map = LinkedHashMap()

    }

    // On code 1 the list reloads and SPUtils stores "check" under the key "aaa", the same write
    // that zdbDefaultSuccess makes.
    override fun authorizationSuccess(bean: ShouQuanBean) {
        if (bean.code == 1) {
            mPresenter.getHotListMsg(type,accountId)
            SPUtils.put(this,"aaa","check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Reports auth_code under the key code.
    override fun authorizationError(error: String) {
        Log.e("authorizationError", error)
        error_map = LinkedHashMap()
        error_map!!.put("code", auth_code)

        error(BaseConstant.authorization, Gson().toJson(error_map), error)


    }

    // Unlike the other callbacks, both 0 and 1 lead to showing the list.
    override fun zfblistSuccess(bean: ZfbListBean) {
        var code = bean.code
        if (code == 1||code ==0) {
            zfbListBean = ZfbListBean()
            // The response replaces the instance created on the line above, so showZfbList always
            // gets the server's bean.
            zfbListBean = bean
            showZfbList(zfbListBean!!)


        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Nothing is added to the map, so the parameters are reported as "{}".
    override fun zfblistError(error: String) {
        Log.e("zfblistError", error)
        error_map = LinkedHashMap()

        error(BaseConstant.zfblist, Gson().toJson(error_map), error)
    }

    // On code 1 the popup closes, the list reloads and the same preference flag as in
    // authorizationSuccess is written.
    override fun zdbDefaultSuccess(bean: ZfbDefaultBean) {
        if (bean.code == 1) {
            zfbPopwindow!!.dismiss()
            mPresenter.getHotListMsg(type,accountId)
            SPUtils.put(this,"aaa","check")
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // Reports zfb_app_id under the key zfbId.
    override fun zfbDefaultError(error: String) {
        Log.e("zfblistError", error)
        error_map = LinkedHashMap()
        error_map!!.put("zfbId", zfb_app_id)
        error(BaseConstant.zfb_default, Gson().toJson(error_map), error)
    }

    // On code 1 the uploaded file's URL goes to the adapter, which shows the image.
    override fun uploadSuccess(bean: UpLoadImageBean) {
        if (bean.code == 1) {
            weixin_adapter!!.setImage(bean.data.url)
        } else if (bean.code == 40001) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            val text = bean.msg
            val toast1 = Toast.makeText(this, text, Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    // The toast is posted with runOnUiThread, so it shows on the main thread even if this callback
    // runs on another thread.
    override fun uploadError(error: String) {
        Log.e("uploadError", error)
        runOnUiThread {
            val toast1 = Toast.makeText(this@HomeHotListActivity, "上传失败，请重试", Toast.LENGTH_SHORT)
            toast1.show()
        }
        error_map = LinkedHashMap()
        error_map!!.put("code", zfb_app_id)
        error(BaseConstant.upload, Gson().toJson(error_map), error)
    }

    // The response arrives as a raw fastjson object rather than a bean; getInteger can return
    // null, which matches none of the branches and falls through to the msg toast.
    override fun getGoodsDefaultCommentSuccess(any: JSONObject) {


        when (any.getInteger("code")) {
            1 -> {
                // The local named jsonArray shadows the field of the same name; it holds the data
                // object passed to setCommentData.
                var jsonArray: JSONObject = any.getJSONObject("data")

                setCommentData(jsonArray)
            }
            40001 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else ->{
                var msg = any.getString("msg")
                Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

    // Code 1 hides the account warning and 2 shows it; any other code leaves its visibility
    // unchanged and, unlike the other callbacks, never opens the login route.
    override fun checkAccountNewSuccess(t: CheckAcountBean) {
        when(t.code){
            1->{
                var hot_list_waring_account = findViewById<LinearLayout>(R.id.hot_list_waring_account)
                hot_list_waring_account.visibility = View.GONE
            }
            2->{
                var hot_list_waring_account = findViewById<LinearLayout>(R.id.hot_list_waring_account)
                hot_list_waring_account.visibility = View.VISIBLE
            }
        }
    }


}
