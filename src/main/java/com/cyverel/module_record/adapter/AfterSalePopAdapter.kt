/*
 * Shows the refund reasons in order.refund_reason as check rows, checking the one at pos. setList
 * supplies the data, and setPosition moves the check and redraws every row. A tap reports the row
 * index through the OnClick passed to setOnClick.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.AfterSaleBean

class AfterSalePopAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var bean: AfterSaleBean.DataBean? = null
    /**
     * Starts at 100, which matches no row unless more than 100 reasons exist.
     */
    var pos = 100//退款原因位置
    private var onClick: OnClick? = null

    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    fun setList(bean: AfterSaleBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        pos = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.after_sale_pop_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.after_sale_pop_item_title, bean!!.order.refund_reason[position].toString())
        if (position == pos) {
            holder.setOnLineImage(R.id.after_sale_pop_item_image, com.cyverel.baselibrary.R.mipmap.check)
        } else {
            holder.setOnLineImage(R.id.after_sale_pop_item_image, com.cyverel.baselibrary.R.mipmap.no_check)
        }
        // setOnClick must be called before any tap, since onClick!! throws when no listener was
        // set.
        holder.itemView.setOnClickListener { onClick!!.onClick(position) }
    }

    override fun getItemCount(): Int {
        return bean!!.order.refund_reason.size
    }
}
