/*
 * Lists account balance changes, showing time, description, amount and sign for each entry, and
 * colors the amount and sign by direction. Data arrives only through setListBeans, which replaces
 * the whole list and redraws every row. It must be called before the RecyclerView asks for the
 * item count.
 */
package com.cyverel.module_my.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.MoneyDetailsBean

class MoneyDetailsAdapter(private val context: Context):RecyclerView.Adapter<BaseViewHolder>() {
    private var listBeans:List<MoneyDetailsBean.DataBean.UserAccountDetailBean.DataBeanX>?=null
    fun setListBeans(listBeans:List<MoneyDetailsBean.DataBean.UserAccountDetailBean.DataBeanX>){
        this.listBeans=listBeans
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.money_details_item)
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.money_details_item_change_time,listBeans!![position].change_time)
        holder.setText(R.id.money_details_item_type,listBeans!![position].change_desc)
        holder.setText(R.id.money_details_item_type,listBeans!![position].change_desc)
        // The amount is shown as given after a fixed prefix, so a user_money of 12.50 displays as
        // USD $12.50.
        holder.setText(R.id.money_details_item_user_money_abs,"USD $"+listBeans!![position].user_money)
        holder.setText(R.id.money_details_item_user_type,listBeans!![position].type)
        val user_money_abs: TextView = holder.itemView.findViewById(R.id.money_details_item_user_money_abs)
        // Only an exact "+" type uses Red_Two for both amount and sign; any other value, such as
        // "-", uses Black. Both branches set colors on every bind, so a recycled row never keeps
        // the previous row's color.
        if (listBeans!![position].type=="+"){
            user_money_abs.setTextColor(context.resources.getColorStateList(R.color.Red_Two))
            holder.setColor(R.id.money_details_item_user_type,com.cyverel.baselibrary.R.color.Red_Two)
        }else{
            user_money_abs.setTextColor(context.resources.getColorStateList(R.color.Black))
            holder.setColor(R.id.money_details_item_user_type,com.cyverel.baselibrary.R.color.Black)
        }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }
}
