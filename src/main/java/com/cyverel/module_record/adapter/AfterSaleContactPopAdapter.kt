/*
 * Lists order.contact by name as check rows, marking the row whose index equals pos. Data comes in
 * through setList, and taps go out through ContactOnClick with the bound position. The caller
 * moves the mark with setPosition, which rebinds all rows.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.AfterSaleBean

class AfterSaleContactPopAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var bean: AfterSaleBean.DataBean? = null
    /**
     * 100 means no row is checked while the list has 100 or fewer entries.
     */
    var pos = 100//联系方式位置

    private var contactOnClick: ContactOnClick? = null

    interface ContactOnClick {
        fun onContactClick(position: Int)
    }

    fun setContactOnClick(onContactClick: ContactOnClick) {
        this.contactOnClick = onContactClick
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
        holder.setText(R.id.after_sale_pop_item_title, bean!!.order.contact[position].name.toString())
        if (position == pos) {
            holder.setOnLineImage(R.id.after_sale_pop_item_image, com.cyverel.baselibrary.R.mipmap.check)
        } else {
            holder.setOnLineImage(R.id.after_sale_pop_item_image, com.cyverel.baselibrary.R.mipmap.no_check)
        }
        holder.itemView.setOnClickListener { contactOnClick?.onContactClick(position) }
    }

    override fun getItemCount(): Int {
        // setList must run before the RecyclerView asks for a count, otherwise !! throws on the
        // null bean.
        return bean!!.order.contact.size
    }
}
