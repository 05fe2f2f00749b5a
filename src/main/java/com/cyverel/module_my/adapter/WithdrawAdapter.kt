/*
 * Shows the wallet types of a RemainingBean.DataBean as rows, each with a name and an image loaded
 * from its image value. The row whose index equals pos gets the check image and every other row
 * gets no_check. A tap reports the row's index to the OnClick set through setOnClick. pos changes
 * only through setPosition, which rebinds every row so that only one check shows.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.RemainingBean

class WithdrawAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var bean: RemainingBean.DataBean? = null
    var click: OnClick? = null
    /**
     * Starts at 0, so the first wallet type shows as checked until setPosition is called.
     */
    var pos: Int = 0
    fun setData(bean: RemainingBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setOnClick(click: OnClick) {
        this.click = click
    }
    fun setPosition(pos:Int){
        this.pos = pos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.withdraw_pop_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // bean must be set through setData before any bind, because the !! throws a
        // NullPointerException on null.
        holder.setText(R.id.withdraw_pop_item_text, bean!!.wallet_type[position].name)
        holder.setOnLineImage(R.id.withdraw_pop_item_image, bean!!.wallet_type[position].image)
        if (position == pos){
            holder.setOnLineImage(R.id.withdraw_pop_item_check, R.mipmap.check)
        }else{
            holder.setOnLineImage(R.id.withdraw_pop_item_check, R.mipmap.no_check)
        }
        // The listener reports the index this row was bound with, and setOnClick must have run
        // before the first tap or the !! throws.
        holder.itemView.setOnClickListener {
            click!!.onClick(position)
        }

    }

    override fun getItemCount(): Int {
        // setData has to run before the RecyclerView first asks for a count, since a null bean
        // throws here.
        return bean!!.wallet_type.size
    }
}
