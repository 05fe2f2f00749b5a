/*
 * Shows the goods of one after-sale record as list rows. setData swaps in the record and redraws
 * the list. Each row reads its goods entry by position and also repeats the record's order-wide
 * totals, so every row shows the same totals.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.AfterSaleBean

class AfterSaleShopAdapter (var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    var bean: AfterSaleBean.DataBean? = null

    /**
     * Replaces the whole record, and notifyDataSetChanged makes the list re-query the count and
     * rebind every row. This must run before the list asks for items, because the count reads bean
     * with !!.
     */
    fun setData(bean: AfterSaleBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.after_sale_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(
            R.id.after_sale_item_image,
            bean!!.goods[position].app_goods_thumb
        )
        holder.setText(
            R.id.after_sale_item_title,
            bean!!.goods[position].goods_name
        )
        holder.setText(
            R.id.after_sale_item_number,
            "数量：" + bean!!.goods[position].goods_number.toString()
        )
        holder.setText(
            R.id.after_sale_item_miane,
            "面额：" + bean!!.goods[position].goods_money.toString()
        )
        // Joins en_name, a space, the symbol and the amount, so USD, $ and 12.5 give USD $12.5.
        holder.setText(
            R.id.after_sale_item_total_price,
            "商品总额" + bean!!.order.currency.en_name + " " + bean!!.order.currency.symbol + bean!!.total.goods_price
        )
        holder.setText(
            R.id.after_sale_item_money,
            bean!!.order.currency.en_name + " " + bean!!.order.currency.symbol + bean!!.total.paid_amount
        )
    }

    /**
     * One row per goods entry; an empty goods list shows no rows.
     */
    override fun getItemCount(): Int {
        return bean!!.goods.size
    }
}
