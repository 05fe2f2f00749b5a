package com.cyverel.module_record.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView
import com.briberix.baselibrary.widgets.CustomTextView
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmField

/**
 * 订单详情
 */
@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView,OrderClick {

    @Autowired(name = "order_sn")
    @JvmField
    var order_sn: String = ""

    private var orderDetailsBean : OrderDetailsBean?=null

    private var timer : CountDownTimer?=null

    private var receiver: Receiver?=null

    private var price:String = ""
    private var cancel_pop : PopupWindow?=null

    fun getCountDownTime(){
        var millisecond = (orderDetailsBean!!.data.order.order.order_status_arr.second).toLong()*1000

        timer = object : CountDownTimer(millisecond,1000){
            override fun onFinish() {
                findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "催发货"
                findViewById<CustomTextView>(R.id.order_details_time).text = "付款成功！"
                findViewById<CustomTextView>(R.id.order_details_desc).text = "金牌客服正在为您极速发货"
            }

            override fun onTick(millisUntilFinished: Long) {
                val day = millisUntilFinished / (24 * 60 * 60 * 1000)
                val hourMillis = 60 * 60 * 1000L
                val min = (millisUntilFinished - millisUntilFinished / hourMillis * hourMillis) / (60 * 1000)
                val s = millisUntilFinished /1000

                findViewById<CustomTextView>(R.id.order_details_desc).text = "预计${s}秒内为您发货"
                findViewById<CustomTextView>(R.id.order_details_payment_btn).text = "联系客服"
            }
        }
        timer!!.start()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun getDetsilsSuccess(bean: OrderDetailsBean) {
        if (bean.code == 1) {
            orderDetailsBean = OrderDetailsBean()
            orderDetailsBean = bean
            showOrderData()
            price = orderDetailsBean!!.data.order.order.currency.en_name+" "+orderDetailsBean!!.data.order.order.currency.symbol+orderDetailsBean!!.data.order.total.amount
            SPUtils.put(this,order_sn,price)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getDetailsError(error: String) {
        Log.e("getDetailsError",error)
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.orderDetails,Gson().toJson(error_map),error)
        Toast.makeText(this,"订单详情请求失败，请重试",Toast.LENGTH_SHORT).show()

    }

    override fun getCancelSuccess(bean: OrderCancelBean) {
        if (bean.code == 1) {
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            mPresenter.getOrderDetails(order_sn)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getCancelError(error: String) {
        Log.e("getCancelError",error)
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.orderCancel,Gson().toJson(error_map),error)
        Toast.makeText(this,"订单取消失败，请重试",Toast.LENGTH_SHORT).show()
    }

    override fun getScheduleSuccess(bean: CancelAfterSaleBean) {
        if (bean.code == 1) {
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            mPresenter.getOrderDetails(order_sn)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getScheduleError(error: String) {
        Log.e("getCancelsError",error)
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.afterCancel,Gson().toJson(error_map),error)
        Toast.makeText(this,"取消失败，请重试",Toast.LENGTH_SHORT).show()
    }

    override fun getSureOrderListSuccess(bean: SureOrderBean) {
        if (bean.code == 1){
            sureOrderList = bean.data as ArrayList<SureOrderBean.DataBean>
            if (sureOrderList.size > 0)
                createSingleOrderReceive()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getSureOrderListError(error: String) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()
    }

    override fun confirmReceiptSuccess(bean: confirmReceiveBean) {
        if (bean.code == 1){
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            xdpopupWindow!!.dismiss()
            mPresenter.getOrderDetails(order_sn)
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun confirmReceiptError(error: String) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()
    }
    override fun onDestroy() {
        super.onDestroy()
        cancel_pop?.dismiss()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(receiver)
    }

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e("onReceive", "123213")
            Log.e("onReceive", order_sn)
            mPresenter.getOrderDetails(order_sn)
        }
    }

    var xdpopupWindow : PopupWindow?=null
    var selectAllBtn : ImageView ?= null
    var sureReceiveBtn : Button?=null
    var sureOrderList = ArrayList<SureOrderBean.DataBean>()
    override fun onClick(position: Int, type: String?) {
        if (type == "3"){
            var isSelect :Boolean = true
            var num : Int = 0
            for (one in sureOrderList){
                if (!one.isSelect)
                    isSelect = false
                if (one.isSelect)
                    num++
            }

            if (isSelect){
                Glide.with(this).load(R.mipmap.blue_select).into(selectAllBtn!!)
            }else{
                Glide.with(this).load(R.mipmap.blue_unselect).into(selectAllBtn!!)
            }

            sureReceiveBtn!!.text = "确认收货 ("+num+")"

        }
    }

}
