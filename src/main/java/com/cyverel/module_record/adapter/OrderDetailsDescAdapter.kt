/*
 * Shows one row per goods entry of the order in bean, filling each row with that entry's
 * description or hiding the row when the description is empty. setData must run before the
 * RecyclerView asks for items, because getItemCount and onBindViewHolder both dereference bean
 * with !! and throw while it is null.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.OrderDetailsBean

class OrderDetailsDescAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    var bean: OrderDetailsBean.DataBean? = null

    /**
     * Replaces the whole order and redraws every row, since any goods entry may have changed.
     */
    fun setData(bean: OrderDetailsBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context,
            parent,
            R.layout.order_details_shop_details_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Visibility is set in both branches because recycled rows keep whatever visibility a
        // previous bind gave them.
        if (bean!!.order.goods[position].goods_info_des != "") {
            holder.setVisibility(R.id.order_details_shop_details_linearLayout, View.VISIBLE)
            // "{u}" in the description is replaced by the total amount of the item
            if (bean!!.order.goods[position].goods_info_des.contains("{u}")) {
                val desc = bean!!.order.goods[position].goods_info_des
                holder.setText(
                    R.id.order_details_content,
                    desc.replace("{u}", (bean!!.order.goods[position].goods_money * bean!!.order.goods[position].goods_number.toInt()).toString())
                )
            } else {
                holder.setText(R.id.order_details_content, bean!!.order.goods[position].goods_info_des)
            }
        } else {
            holder.setVisibility(R.id.order_details_shop_details_linearLayout, View.GONE)
        }
    }

    override fun getItemCount(): Int {
        // The row count follows the goods list, so an empty list shows nothing.
        return bean!!.order.goods.size
    }
}
