package com.cyverel.module_record.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView
import com.briberix.baselibrary.widgets.CustomTextView

import kotlin.jvm.JvmField
import org.jetbrains.anko.startActivity

@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView, OrderClick {

    private var orderDetailsBean: OrderDetailsBean? = null
    private var url: String = ""
    private var qrcodeType: String = ""

    @Autowired(name = "order_sn")
    @JvmField
    var order_sn: String = ""

    @SuppressLint("ServiceCast")
    fun orderDetailsClick(view:View) {
        when (view.id) {
            R.id.record_item_copy -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = order_sn
                val toast = Toast.makeText(this, "订单号已复制到剪切板", Toast.LENGTH_SHORT)
                toast.show()
            }

            R.id.order_details_payment_btn -> {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).getText().toString()
                if (orderDetailsBean!!.data.order.order.order_status_str_new[2]=="002"){
                    QiYuUtil.qiYu(uname, uid, url)
                }else if (orderDetailsBean!!.data.order.order.order_status_str[2]=="001"
                    ||orderDetailsBean!!.data.order.order.order_status_str[2]=="008"){//付款
                    startActivity<OrderWebActivity>(
                            "url" to orderDetailsBean!!.data.order.order.pay_url
                    )
                }else if (orderDetailsBean!!.data.order.order.order_status_arr.title=="已完成"){//已完成去评论
                    ARouter.getInstance().build("/COMMENT/comment")
                        .withString("order_sn",order_sn)
                        .withString("goods_id",orderDetailsBean!!.data.order.goods.get(0).goods_id.toString())
                        .withString("goods_name",orderDetailsBean!!.data.order.goods.get(0).goods_name)
                        .withString("goods_thumb",orderDetailsBean!!.data.order.goods.get(0).goods_thumb.toString())
                        .navigation()
                }else{
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid",orderDetailsBean!!.data.order.goods.get(0).goods_id.toString())
                        .withString("accountId",order_sn)
                        .navigation()
                }
            }

            R.id.order_details_next_btn -> {
                val ito = findViewById<CustomTextView>(R.id.order_details_next_btn).getVisibility()

                if (ito == 0) {
//验证为取消还是申请售后
                    if (orderDetailsBean!!.data.order.order.order_status_str[2]=="001"){
                        showCancelPop()
                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="002"){//申请售后
                        startActivity<AfterSaleActivity>(
                            "order_sn" to orderDetailsBean!!.data.order.order.order_sn
                        )
                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="003"){//联系客服
                        QiYuUtil.qiYu(uname, uid, url)

                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="005"
                             || orderDetailsBean!!.data.order.order.order_status_str[2]=="006"){
                        showSchedulePop(orderDetailsBean!!.data.order.order.order_sn)

                    }else if(orderDetailsBean!!.data.order.order.order_status_str[2]=="004"){
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid",orderDetailsBean!!.data.order.goods.get(0).goods_id.toString())
                            .withString("accountId",order_sn)
                            .navigation()

                        }


                }
            }
            R.id.order_details_kami_btn -> {
//查看卡密
                startActivity<KaMiActivity>(
                        "order_sn" to order_sn
                )
            }

            R.id.order_details_alltocn_iv -> {
                ARouter.getInstance().build("/Banner/banner")
                        .withString("webview", orderDetailsBean!!.data.order.alltocn_activity.jump_url).navigation()

            }
            R.id.order_details_alltocn_close_iv -> {
                findViewById<RelativeLayout>(R.id.order_details_alltocn_rl).visibility = View.GONE

            }
            R.id.order_details_zxing_withdraw_tv -> { //收款二维码
                if (qrcodeType!="wechat"){
                    val toast = Toast.makeText(this,"该功能暂未开通，敬请期待", Toast.LENGTH_SHORT)
                    toast.show()
                }else{
                    changeColor(
                        findViewById<CustomTextView>(R.id.order_details_zxing_withdraw_tv),
                        findViewById<TextView>(R.id.order_details_zxing_scan_tv),
                        R.color.blue, R.color.Gray_Three, R.color.colorWhite, R.color.Gray_Five
                    )
                    showFragment(0)
                }

            }
            R.id.order_details_zxing_scan_tv -> { //扫码转账
                changeColor(findViewById<CustomTextView>(R.id.order_details_zxing_withdraw_tv),
                    findViewById<TextView>(R.id.order_details_zxing_scan_tv),
                    R.color.Gray_Three, R.color.blue, R.color.Gray_Five, R.color.colorWhite)
                showFragment(1)

            }
            R.id.order_details_further_information ->{//附件信息 跳转

                startActivity<AnnexActivity>(
                    "singSn" to orderDetailsBean!!.data.order.order.order_sn

                )

            }
        }

    }

}
