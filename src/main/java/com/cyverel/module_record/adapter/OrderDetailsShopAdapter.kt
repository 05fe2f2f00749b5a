/*
 * Lists the goods of one OrderDetailsBean data block, one after_sale_item row per entry of
 * order.goods, built through BaseViewHolder. setData replaces the block and redraws every row.
 * Until setData is called the count is 0, so no row binds without a bean.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.OrderDetailsBean

/** The goods of an order on its details screen (same row as the after-sale goods). */
class OrderDetailsShopAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    var bean: OrderDetailsBean.DataBean? = null

    fun setData(bean: OrderDetailsBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.after_sale_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each row takes its goods entry by position but takes the currency and both totals from
        // the order, so every row shows the same two amounts; with en_name "USD", symbol "$" and
        // paid_amount "9.90", the money text is "USD $9.90".
        val goods = bean!!.order.goods[position]
        val currency = bean!!.order.order.currency
        holder.setOnLineImage(R.id.after_sale_item_image, goods.app_goods_thumb)
        holder.setText(R.id.after_sale_item_title, goods.goods_name)
        holder.setText(R.id.after_sale_item_number, "数量：" + goods.goods_number)
        // goods_money is a double, so a value of 50 prints as "50.0".
        holder.setText(R.id.after_sale_item_miane, "面额：" + goods.goods_money)
        holder.setText(R.id.after_sale_item_total_price, "商品总额" + currency.en_name + " " + currency.symbol + bean!!.order.total.goods_price)
        holder.setText(R.id.after_sale_item_money, currency.en_name + " " + currency.symbol + bean!!.order.total.paid_amount)
    }

    override fun getItemCount(): Int {
        return bean?.order?.goods?.size ?: 0
    }
}
