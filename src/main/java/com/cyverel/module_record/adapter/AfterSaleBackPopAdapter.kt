/*
 * Lists the return options in order.type as check rows for a popup, with the row at pos checked.
 * The caller supplies data through setList, receives taps through BackOnClick and moves the check
 * by calling setPosition, which rebinds every row. The adapter never changes pos on its own. When
 * order.is_balance_order is 1, the first option is collapsed to zero size.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.AfterSaleBean

class AfterSaleBackPopAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var bean: AfterSaleBean.DataBean? = null
    /**
     * The start value of 100 leaves every row unchecked as long as there are fewer than 101
     * options.
     */
    var pos = 100//返回方式位置

    private var backOnClick: BackOnClick? = null

    interface BackOnClick {
        fun onBackOnClick(position: Int)
    }

    fun setBackOnClick(onBackClick: BackOnClick) {
        backOnClick = onBackClick
    }

    fun setList(bean: AfterSaleBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        pos = position
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only row 0 can get a view type other than 0, so only its holder can be the collapsed
        // kind; bean must be set before layout, or !! throws.
        return if (0 == position) bean!!.order.is_balance_order else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.after_sale_pop_item)
        (holder.getView().layoutParams as RecyclerView.LayoutParams).apply {
            //is_balance_order 为 1 时隐藏首项
            if (viewType == 1) {
                width = 0
                height = 0
            } else {
                width = RecyclerView.LayoutParams.MATCH_PARENT
                height = RecyclerView.LayoutParams.WRAP_CONTENT
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.after_sale_pop_item_title, bean!!.order.type[position].toString())
        if (position == pos) {
            holder.setOnLineImage(R.id.after_sale_pop_item_image, com.cyverel.baselibrary.R.mipmap.check)
        } else {
            holder.setOnLineImage(R.id.after_sale_pop_item_image, com.cyverel.baselibrary.R.mipmap.no_check)
        }
        holder.itemView.setOnClickListener { backOnClick?.onBackOnClick(position) }
    }

    override fun getItemCount(): Int {
        return bean!!.order.type.size
    }
}
