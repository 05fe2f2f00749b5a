/*
 * Binds a list of gold records into exchange_history_item rows, each showing change_desc,
 * change_time and an amount made by putting type in front of user_gold. Rows whose type is "+" are
 * tinted with Red_Three. Every other row gets back the text colour its view had before any tint,
 * and that colour is cached in the view's tag on first bind. setList replaces the whole list and
 * redraws all rows.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.YuanBaoBean

class YuanBaoAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var list: List<YuanBaoBean.DataBeanX.GoldsBean.DataBean>? = null
    fun setList(list: List<YuanBaoBean.DataBeanX.GoldsBean.DataBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent, R.layout.exchange_history_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.exchange_history_item_type, list!![position].change_desc)
        holder.setText(R.id.money_details_item_change_time, list!![position].change_time)
        // type serves as the sign, so type "+" with user_gold 20 shows "+20".
        holder.itemView.findViewById<TextView>(R.id.exchange_history_item_user_money_abs)
                .text = "${list!![position].type}${list!![position].user_gold}"
        val moneyView = holder.itemView.findViewById<TextView>(R.id.exchange_history_item_user_money_abs)
        // Views are reused, so a view tinted red can be rebound for a record that is not "+". The
        // first bind stores the layout's own colours in tag, and later binds read them back rather
        // than the tinted ones.
        val defaultColors = moneyView.tag as? ColorStateList ?: moneyView.textColors.also { moneyView.tag = it }
        if (list!![position].type == "+"){
            holder.itemView.findViewById<TextView>(R.id.exchange_history_item_user_money_abs)
                    .setTextColor(context.resources.getColorStateList(R.color.Red_Three))
        } else {
            moneyView.setTextColor(defaultColors)
        }
    }

    override fun getItemCount(): Int {
        // setList must run before the RecyclerView counts rows, since a null list throws here.
        return list!!.size
    }

    companion object {
        private const val TAG = "ExchangeHistoryAdapter"
    }
}
