package com.cyverel.module_record.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.OrderDetailsDescAdapter
import com.cyverel.module_record.adapter.OrderDetailsKaAdapter
import com.cyverel.module_record.adapter.OrderDetailsShopAdapter
import com.cyverel.module_record.adapter.SureManyOrderAdapter
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_order_details.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView, OrderClick {

    var shop_adapter: OrderDetailsShopAdapter? = null
    var ka_adapter: OrderDetailsKaAdapter? = null
    var desc_adapter:OrderDetailsDescAdapter? = null
    var timer: CountDownTimer? = null
    var num = 0
    var scan: Fragment? = null
    var withdraw: Fragment? = null

    lateinit var back: RelativeLayout
    lateinit var server: LinearLayout
    lateinit var title: TextView
    var url = ""
    var content = ""
    var qrcodeType = ""
    var number = 0
    var type = 0
    var orderDetailsBean: OrderDetailsBean? = null
    var schedule_pop: PopupWindow? = null
    var receiver: Receiver? = null
    var price = ""
    var receiveAdapter: SureManyOrderAdapter? = null
    var sureOrderList = ArrayList<SureOrderBean.DataBean>()
    var selectAllBtn: ImageView? = null
    var sureReceiveBtn: Button? = null
    var xdpopupWindow: PopupWindow? = null

    @Autowired(name = "order_sn")
    @JvmField
    var order_sn: String = ""


    override fun bindLayout(): Int {
        return R.layout.activity_order_details
    }

    override fun initView() {
        init()
        getData()
        initAdapter()
        mPresenter.getOrderDetails(order_sn)
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        server.setOnClickListener {
            //七鱼系統客服
            QiYuUtil.qiYu(uname,uid,url)
        }
        //广播接收者，用于刷新界面
        receiver = Receiver()
        val filter = IntentFilter("refresh")
        registerReceiver(receiver, filter)

    }


    override fun initData() {
        val annexFlag = SPUtils.get(this,"annexFlag",0)as Int
        if (annexFlag==1){
            mPresenter.getOrderDetails(order_sn)
            SPUtils.put(this,"annexFlag",0)
        }

    }


    fun init() {
        this.mPresenter = OrderDetailsPresenter()
        mPresenter.setMView(this)
        back = findViewById(R.id.include_server_back_rl)
        title = findViewById(R.id.include_server_title)
        server = findViewById(R.id.include_server_linearLayout)
        title.text = "订单详情"
        EventBus.getDefault().register(this)
    }


    fun getData() {
        order_sn = intent.getStringExtra("order_sn")!!
        num = SPUtils.get(this,"aa",0)as Int
        Log.e("OrderDetails:getData",uname)
        Log.e("OrderDetails:getData",order_sn)
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=订单详情&uname=" + uname + "&uid=" + uid + "&order_sn=" + order_sn + "&version="+version

    }


    fun initAdapter() {
        shop_adapter = OrderDetailsShopAdapter(this)
        order_details_shop_rv.isNestedScrollingEnabled = false
        order_details_shop_rv.layoutManager = LinearLayoutManager(this)

        ka_adapter = OrderDetailsKaAdapter(this)
        order_details_kami_recycleview.isNestedScrollingEnabled=false
        order_details_kami_recycleview.layoutManager = LinearLayoutManager(this)

        desc_adapter = OrderDetailsDescAdapter(this)
        order_details_shop_details_rv.isNestedScrollingEnabled = false
        order_details_shop_details_rv.layoutManager = LinearLayoutManager(this)


    }

    /*
        *  设置 取消订单弹框
        * */
    var cancel_pop: PopupWindow? = null

    fun showCancelPop() {
        val view = LayoutInflater.from(this).inflate(R.layout.order_cancel_pop, null)
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes
        cancel_pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        cancel_pop!!.contentView = view
        cancel_pop!!.isOutsideTouchable = true
        cancel_pop!!.isTouchable = true
        cancel_pop!!.showAtLocation(title, Gravity.CENTER, 0, 0)
        cancel_pop!!.setOnDismissListener {
            val attributes = window.attributes
            attributes.alpha = 1f
            window.attributes = attributes
        }
        val cancel = view.findViewById<TextView>(R.id.order_cancel_pop_cancel)
        val sure = view.findViewById<TextView>(R.id.order_cancel_pop_sure)
        cancel.setOnClickListener {
            //取消订单
            mPresenter.getCancel(order_sn)
            cancel_pop!!.dismiss()
        }
        sure.setOnClickListener {
            cancel_pop!!.dismiss()
        }
    }

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e("onReceive", "123213")
            Log.e("onReceive", order_sn)
            mPresenter.getOrderDetails(order_sn)
        }
    }


}
