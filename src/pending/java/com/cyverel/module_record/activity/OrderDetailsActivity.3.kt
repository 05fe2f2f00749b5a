package com.cyverel.module_record.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_record.R
import com.cyverel.module_record.presenter.OrderDetailsPresenter
import com.cyverel.module_record.view.OrderDetailsView

@Route(path = "/OrderDetails/orderdetails")
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsPresenter>(), OrderDetailsView, OrderClick{

    var schedule_pop: PopupWindow?=null

    lateinit var title: TextView

    // Shows the cancel-schedule popup over a dimmed window; the window alpha is restored on dismiss.
    fun showSchedulePop(ordersn:String) {
        val pop = LayoutInflater.from(this).inflate(R.layout.cancel_schedule_pop, null)
        //设置背景颜色 变暗
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        schedule_pop = PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        schedule_pop!!.setContentView(pop)
        schedule_pop!!.setOutsideTouchable(true)
        schedule_pop!!.setTouchable(true)
        schedule_pop!!.showAtLocation(title, Gravity.CENTER, 0, 0)

        schedule_pop!!.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp}
        )

        val cancel = pop.findViewById<TextView>(R.id.cancel_schedule_pop_cancel)
        val sure = pop.findViewById<TextView>(R.id.cancel_schedule_pop_sure)
        sure.setOnClickListener {
            mPresenter.getCancelAfter(ordersn,0)
            schedule_pop!!.dismiss()
        }
        cancel.setOnClickListener { v -> schedule_pop!!.dismiss() }
    }
}
