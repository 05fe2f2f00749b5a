/*
 * Lists redeemable bonuses from a single ExchangeBean, using data.bonusList for the row count and
 * each row's fields, and the shared currency symbol for every row. setData stores the bean and
 * redraws, and a row tap passes its position to the OnClick set by setOnClick.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.ExchangeBean

class ExchangeAdapter(private val context: Context): RecyclerView.Adapter<BaseViewHolder>() {
    private var bean:ExchangeBean?=null
    private var onClick:OnClick?=null
    fun setData(bean: ExchangeBean){
        this.bean = bean
        notifyDataSetChanged()
    }
    fun setOnClick(onClick: OnClick){
        this.onClick = onClick
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder
            .onCreatMyViewHolder(context,parent,R.layout.exchange_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.exchange_item_symbol,bean!!.data.currency.symbol)
        holder.setText(R.id.exchange_item_money,bean!!.data.bonusList[position].type_money)
        holder.setText(R.id.exchange_item_min,bean!!.data.bonusList[position].usable_str)
        holder.setText(R.id.exchange_item_type,bean!!.data.bonusList[position].bonus_type_str)
        holder.setText(R.id.exchange_item_end_time,bean!!.data.bonusList[position].expired_time_str)
        // need_integral is turned into text and given a fixed suffix before it is displayed.
        holder.setText(R.id.exchange_integral,bean!!.data.bonusList[position].need_integral.toString()+"积分")
        var str:String = bean!!.data.bonusList[position].expired_time_str+bean!!.data.bonusList[position].type_name;
        // Blank out the expiry text so only the type name remains visible in the title
        str = str.replace(bean!!.data.bonusList[position].expired_time_str, "                     ");
        holder.setText(R.id.exchange_item_title,str)
        holder.itemView.setOnClickListener{
            onClick!!.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.data.bonusList.size
    }

}
