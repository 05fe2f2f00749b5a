/*
 * Shows one row per GoodsInputBean from the list handed to setDefaultData. Rows whose type is
 * "select" reveal their title, a required-star and a tappable layout. Every row shares one value
 * string set through setData. A tap on that layout passes the row position to the SelectView
 * registered with setClick, so setClick must run before the user can tap.
 */
package com.cyverel.ka_cn.adapter.hot_list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.SelectView
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean

class SelectAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var context: Context = context
    var bean: List<GoodsInputBean>? = null
    var select: SelectView? = null
    /**
     * A single value shown in every row's value text; it is applied only once it is non-empty.
     */
    var date: String = ""

    public fun setDefaultData(bean: List<GoodsInputBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    public fun setClick(view: SelectView) {
        select = view
    }

    /**
     * Rebinds every row so the new value appears in each one.
     */
    public fun setData(data: String) {
        date = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_select_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Keeps this holder from being reused for another position, so the listener set below
        // stays tied to this row.
        holder.setIsRecyclable(false)
        // Rows of any other type skip this block, so their views keep the visibility they are
        // inflated with.
        if (bean!![position].type == "select") {
            holder.setVisibility(R.id.default_select_item_text, View.VISIBLE)
            holder.setVisibility(R.id.default_select_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_select_item_view, View.VISIBLE)
            holder.setText(R.id.default_select_item_text, bean!![position].title)
            if (bean!![position].required == 1) {
                holder.setVisibility(R.id.default_select_item__star_text, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.default_select_item__star_text, View.GONE)
            }
        }
        if (date != "") {
            holder.setText(R.id.default_select_item_tv, date)
        }
        val linearLayout = holder.itemView.findViewById<LinearLayout>(R.id.default_select_item_linearLayout)
        // The position is captured at bind time; a tap on the first row calls select(0).
        linearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                select!!.select(position)
            }

        })
    }

    override fun getItemCount(): Int {
        // Row count follows the list from setDefaultData.
        return bean!!.size
    }
}
