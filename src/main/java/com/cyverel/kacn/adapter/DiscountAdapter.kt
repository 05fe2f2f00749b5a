/*
 * Shows a shop's bonus list as RecyclerView rows, one row per entry of actionBonusList in the bean
 * passed to setData. Each row shows either the yes or the no label, chosen by the entry's status.
 * Either label passes the entry's type_id, as a string, to the DiscountClick set through
 * setOnClick. setData must be called before the list is laid out, because getItemCount and every
 * bind assert that bean is non-null.
 */
package com.cyverel.kacn.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.DiscountClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

class DiscountAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until setData is called, and each access below uses !!, so a null here throws.
     */
    var bean: ShopDetailsBean.DataBean? = null
    var click:DiscountClick?=null

    fun setData(bean: ShopDetailsBean.DataBean) {
        this.bean = bean
        // Does a full refresh, so every visible row is bound again against the new bean.
        notifyDataSetChanged()
    }

    fun setOnClick(click: DiscountClick) {
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.discount_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // A status of 1 shows only the yes label. Any other value, including 0, shows only the no
        // label, so exactly one of the two is visible.
        if (bean!!.actionBonusList.get(position).status == 1) {
            holder.setVisibility(R.id.discount_item_yes_tv, View.VISIBLE)
            holder.setVisibility(R.id.discount_item_no_tv, View.GONE)
            holder.setText(R.id.discount_item_yes_tv, "立即领取")
        } else {
            holder.setVisibility(R.id.discount_item_no_tv, View.VISIBLE)
            holder.setVisibility(R.id.discount_item_yes_tv, View.GONE)
            holder.setText(R.id.discount_item_no_tv, "已领取")
        }

        holder.setText(R.id.discount_item_money_tv, bean!!.actionBonusList.get(position).type_money)

        holder.setText(R.id.discount_item_min_tv,bean!!.actionBonusList.get(position).usable_str)

        // The currency symbol comes from the shop-level defaultCurrency, so every row shows the
        // same one.
        holder.setText(R.id.discount_item_symbol_tv,bean!!.defaultCurrency.en_name)

        // Both listeners send the same type_id, and click must be set before any tap because it is
        // asserted non-null.
        holder.itemView.findViewById<TextView>(R.id.discount_item_yes_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    click!!.click(bean!!.actionBonusList.get(position).type_id.toString())
                }
            })

        holder.itemView.findViewById<TextView>(R.id.discount_item_no_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    click!!.click(bean!!.actionBonusList.get(position).type_id.toString())
                }
            })
    }

    override fun getItemCount(): Int {
        // The row count is the bonus list size, so an empty list shows no rows.
        return bean!!.actionBonusList.size
    }

}
