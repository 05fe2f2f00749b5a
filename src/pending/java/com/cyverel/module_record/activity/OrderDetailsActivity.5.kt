package com.cyverel.module_record.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.XDPopupUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.SureManyOrderAdapter
import com.cyverel.module_record.data.bean.FinishBean
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView
import com.briberix.baselibrary.widgets.CustomTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView, OrderClick {
    lateinit var title: TextView //标题栏字体显示和隐藏
    private var withdraw: Fragment? = null //提现界面
    private var scan: Fragment? = null //扫码界面
    private var orderDetailsBean: OrderDetailsBean? = null //数据
    private var xdpopupWindow: PopupWindow? = null //popupWindow
    var receiveAdapter: SureManyOrderAdapter? = null //确认收货adapter
    var sureOrderList: ArrayList<SureOrderBean.DataBean> = ArrayList<SureOrderBean.DataBean>()  //确认收货list
    var sureReceiveBtn: Button? = null  //确认收货btn
    private var selectAllBtn: ImageView? = null  //选择全部接单

    fun createSingleOrderReceive() {
        if (sureOrderList.size <= 1) {
            val bean = sureOrderList.first()
            //弹出窗口 一(确认一笔订单)
            val view = XDPopupUtils.createPopupView(this, R.layout.layout_sure_single_order, findViewById<ScrollView>(R.id.order_details_scrollview), true)
            xdpopupWindow = view
            //头部关闭
            val sure_single_order_closed = view.contentView.findViewById<RelativeLayout>(R.id.sure_single_order_closed)
            view.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.attributes = lp
                }
            })
            //关闭点击事件
            sure_single_order_closed.setOnClickListener(OrderDetailsActivityCreateSingleOrderReceiveClosure2(view))
            //商品图片
            val single_sure_receive_image = view.contentView.findViewById<ImageView>(R.id.single_sure_receive_image)
            //设置 图片圆角角度
            val options = RequestOptions.bitmapTransform(RoundedCorners(20))
            //Glide修改指定圆角
            options.diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig().placeholder(R.mipmap.lion_gray)
            Glide.with(this).load(bean.goods_img).apply(options).into(single_sure_receive_image)
            //笔数
            val single_sure_receive_count_tex = view.contentView.findViewById<CustomTextView>(R.id.single_sure_receive_count_tex)
            single_sure_receive_count_tex.text ="共"+ bean.goods_number+"笔"
            //确认收货
            val sure_single_order_sure_btn = view.contentView.findViewById<Button>(R.id.sure_single_order_sure_btn)
            sure_single_order_sure_btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mPresenter.confirmReceiptRequest(bean.order_id)
                }
            })
        } else {
            //弹出窗口 多(确认多笔订单)
            val view = XDPopupUtils.createPopupView(this, R.layout.layout_sure_many_order, findViewById<ScrollView>(R.id.order_details_scrollview))
            //动态加载
            val recyclerView = view.contentView.findViewById<RecyclerView>(R.id.sure_many_order_recycler_view)
            xdpopupWindow = view
            //头部关闭
            val sure_many_order_closed = view.contentView.findViewById<RelativeLayout>(R.id.sure_many_order_closed)
            view.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.attributes = lp
                }
            })
            //关闭点击事件
            sure_many_order_closed.setOnClickListener(OrderDetailsActivityCreateSingleOrderReceiveClosure5(view))
            //全选按钮
            val selectAllImage = view.contentView.findViewById<ImageView>(R.id.sure_many_order_select_all_image)
            selectAllBtn = selectAllImage
            selectAllImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var count = 0
                    var bean_size = sureOrderList.size
                    var isAllSelect = true
                    //除第一笔外是否全部选中
                    for (j in 0..bean_size-1) {
                        if (j > 0){
                            if (!sureOrderList.get(j).isSelect){
                                isAllSelect = false
                            }
                        }
                    }
                    if (isAllSelect) {
                        for (bean in sureOrderList) {
                            bean.isSelect = false
                            Glide.with(this@OrderDetailsActivity).load(R.mipmap.blue_unselect).into(selectAllImage)
                        }
                    } else {
                        for (bean in sureOrderList) {
                            bean.isSelect = true
                            Glide.with(this@OrderDetailsActivity).load(R.mipmap.blue_select).into(selectAllImage)
                        }
                    }
                    //第一笔订单始终保持选中
                    if (sureOrderList.size > 0) {
                        sureOrderList.first().isSelect = true
                    }

                    for (bean in sureOrderList) {
                        if (bean.isSelect) {
                            count = count + 1
                        }
                    }
                    sureReceiveBtn!!.text = "确认收货" + " (" + count + ")"
                    receiveAdapter!!.setListBeans(sureOrderList, this@OrderDetailsActivity)
                }
            })
            //确认收货 按钮
            sureReceiveBtn = view.contentView.findViewById<Button>(R.id.sure_many_order_sure_btn)
            sureReceiveBtn!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    var ids = ""
                    for (bean in sureOrderList) {
                        if (bean.isSelect) {
                            if (ids.length < 1) {
                                ids = bean.order_id
                            } else {
                                ids = "$ids,${bean.order_id}"
                            }
                        }
                    }
                    mPresenter.confirmReceiptRequest(ids)
                }
            })

            //adapter
            receiveAdapter = SureManyOrderAdapter(this)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = receiveAdapter
            receiveAdapter!!.setListBeans(sureOrderList, this)
        }
    }

    fun showFragment(index: Int) {
        val fragmentManger = supportFragmentManager
        val fragmentTransaction = fragmentManger.beginTransaction()
        hideFragment(fragmentTransaction)
        when (index) {
            0 -> {
                withdraw = ARouter.getInstance().build("/Withdraw/withdraw").withParcelable("bean", orderDetailsBean).navigation() as Fragment?
                fragmentTransaction.replace(R.id.order_details_frameLayout, withdraw!!)
            }
            1 -> {
                scan = ARouter.getInstance().build("/Scan/scan").withParcelable("bean", orderDetailsBean).navigation() as Fragment?
                fragmentTransaction.replace(R.id.order_details_frameLayout, scan!!)
            }
        }
        fragmentTransaction.commit()
    }

    fun hideFragment(ft: FragmentTransaction) {
        if (withdraw != null) {
            ft.hide(withdraw!!)
        }
        if (scan != null) {
            ft.hide(scan!!)
        }
    }

    //改变TextView颜色
    fun changeColor(textView1: TextView, textView2: TextView, color1: Int, color2: Int, color3: Int, color4: Int) {
        textView1.setTextColor(resources.getColor(color1))
        textView2.setTextColor(resources.getColor(color2))
        textView1.setBackgroundResource(color3)
        textView2.setBackgroundResource(color4)
    }

    //对Textview内容大小不同显示
    fun showText(money: String, textView: TextView) {
        val ss = SpannableString(money)
        ss.setSpan(AbsoluteSizeSpan(16, true), 0, money.length - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = ss
    }

    //接收finish
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finish(bean: FinishBean) {
        if (bean.msg.equals("finish")) {
            AppManager.instance.finishActivity(this)
        }
    }
    fun showPhone(){
        val inflate = LayoutInflater.from(this).inflate(R.layout.order_phone_pop, null)
        //背景色
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        //创建PopupWindow对象
        val popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, -2, true)
        popupWindow.contentView = inflate
        popupWindow.isOutsideTouchable = true
        popupWindow.showAtLocation(title, Gravity.CENTER, 0, 0)
        //销毁事件
        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

        val close = inflate.findViewById<TextView>(R.id.order_phone_pop_close)
        val btn = inflate.findViewById<TextView>(R.id.order_phone_pop_btn)
        close.setOnClickListener(OrderDetailsActivityShowPhoneClosure2(popupWindow))
        btn.setOnClickListener(OrderDetailsActivityShowPhoneClosure3(popupWindow))
    }

}
