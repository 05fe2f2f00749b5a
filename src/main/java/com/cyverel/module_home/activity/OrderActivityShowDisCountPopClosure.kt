/*
 * Handles a click on the left one of two toggle buttons in OrderActivity: it selects the left
 * button, clears the right one, loads the order's bonus list into the activity's shared discount
 * adapter, shows the no view and puts that adapter on the given RecyclerView.
 */
package com.cyverel.module_home.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyverel.module_home.adapter.NoUseAdapter
import com.cyverel.module_home.data.bean.OrderBean

/**
 * 左侧按钮点击事件：选中后展示订单的优惠券列表
 */
internal class OrderActivityShowDisCountPopClosure(private val activity: OrderActivity, private val leftButton: TextView, private val rightButton: TextView, private val no: TextView, private val recyclerView: RecyclerView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks while the left button is already selected do nothing, so the list is not
        // reloaded.
        if (!leftButton.isSelected) {
            leftButton.isSelected = true
            rightButton.isSelected = false
            activity.discount_adapter!!.setListBeans(activity.orderBean!!.getData().getBonus())
            if (leftButton.isSelected) {
                no.visibility = View.VISIBLE
                activity.discount_adapter!!.setUse("11")
                recyclerView.adapter = activity.discount_adapter
            } else {
                no.visibility = View.GONE
                activity.discount_adapter!!.setUse("22")
                recyclerView.adapter = activity.discount_adapter
            }
        }
    }
}
