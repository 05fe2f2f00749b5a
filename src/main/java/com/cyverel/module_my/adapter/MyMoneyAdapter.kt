/*
 * Shows menu entries from one MyBean.DataBean, choosing which fields and icon to display from each
 * entry's title. Taps are reported by position to the OnClick set through setClick. setData must
 * run before layout, because the item count is read from bean.menu without a null check.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.MyBean

class MyMoneyAdapter(private val context: Context): RecyclerView.Adapter<BaseViewHolder>() {

    var bean: MyBean.DataBean?=null
    var onClick:OnClick?=null
    fun setData(mybean: MyBean.DataBean){
        this.bean=mybean
        notifyDataSetChanged()
    }

    fun setClick(click: OnClick){
        this.onClick=click
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.my_momey_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.setText(R.id.my_money_item_tv,bean!!.menu[position].title)
        // The coupon title shows count, message and coupon icon. The wallet title shows only
        // message and wallet icon, leaving my_money_item_numbers untouched. Any other title shows
        // the count with its unit and the yuanbao icon.
        if (bean!!.menu[position].title=="优惠券"){
            holder.setText(R.id.my_money_item_numbers,bean!!.menu[position].num.toString())
            holder.setText(R.id.my_money_item_text,bean!!.menu[position].msg)
            holder.setOnLineImage(R.id.my_money_item_iv,R.mipmap.coupon)
        }else if (bean!!.menu[position].title=="钱包"){
            holder.setText(R.id.my_money_item_text,bean!!.menu[position].msg)
            holder.setOnLineImage(R.id.my_money_item_iv,R.mipmap.wallet)
        }else{
            holder.setText(R.id.my_money_item_numbers,bean!!.menu[position].num.toString())
            holder.setText(R.id.my_money_item_text,bean!!.menu[position].unit)
            holder.setOnLineImage(R.id.my_money_item_iv,R.mipmap.yuanbao)
        }
        // The lambda captures the position from bind time, so the reported index is the one from
        // this row's last bind.
        holder.itemView.setOnClickListener {
            onClick!!.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.menu.size
    }
}
