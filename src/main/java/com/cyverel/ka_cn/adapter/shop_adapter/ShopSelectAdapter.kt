/*
 * Shows a list of goods input rows, making only rows of type "select" visible with their title,
 * and hands the tapped row's position to a SelectView callback. setDefaultData must supply a list
 * before the adapter is measured, because getItemCount dereferences bean. setClick must run before
 * the first tap. setData pushes one string into every row's value view and redraws all rows.
 */
package com.cyverel.ka_cn.adapter.shop_adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.SelectView
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

class ShopSelectAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>(){
    var bean: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>? = null
    var context = context
    var select: SelectView? = null
    /**
     * An empty string means nothing is chosen yet. Any other text is written into the value view
     * of every row, not just one.
     */
    var date=""
    fun setDefaultData(bean: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setClick(view: SelectView) {
        this.select = view
    }

    fun setData(data: String){
        this.date = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_select_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders are never recycled, so views made visible for a select row cannot carry over to
        // a row of another type.
        holder.setIsRecyclable(false)
            // Rows of any other type skip this block, so their views keep whatever visibility the
            // layout inflates with.
            if (bean!![position].type.equals("select")){
                holder.setVisibility(R.id.default_select_item_text,View.VISIBLE)
                holder.setVisibility(R.id.default_select_item_linearLayout,View.VISIBLE)
                holder.setVisibility(R.id.default_select_item_view,View.VISIBLE)
                holder.setText(R.id.default_select_item_text, bean!![position].title)
            }
            if (date!=""){
                holder.setText(R.id.default_select_item_tv,date)
            }
            // The listener captures the position bound here and calls select with a non-null
            // assertion, so setClick has to be called first.
            holder.itemView.findViewById<LinearLayout>(R.id.default_select_item_linearLayout).setOnClickListener {
                select!!.select(position)
            }
    }

    override fun getItemCount(): Int {
        // Until setDefaultData runs, bean is null and this call throws.
        return bean!!.size
    }
}
