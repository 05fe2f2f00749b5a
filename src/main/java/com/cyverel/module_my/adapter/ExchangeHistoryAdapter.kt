/*
 * Shows points-change records in a RecyclerView. setList stores the records and rebinds every row.
 * Each row shows the description, the time and a signed points amount. Rows whose type is "+" are
 * colored Red_Three, and all other rows get back the text view's original colors, which are cached
 * in the view's tag.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.ExchangeHistoryBean

class ExchangeHistoryAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stays null until setList runs, and every reader uses !!, so setList must be called before
     * the RecyclerView asks for the count or binds a row.
     */
    private var list: List<ExchangeHistoryBean.DataBean.PointsBean.DataBeanX>? = null
companion object {
    private var TAG="ExchangeHistoryAdapter"
}
    fun setList(list: List<ExchangeHistoryBean.DataBean.PointsBean.DataBeanX>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.exchange_history_item)!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        Log.e(TAG, "onBindViewHolder: ${list!!.size}", )
        holder.setText(R.id.exchange_history_item_type, list!![position].change_desc)
        holder.setText(R.id.money_details_item_change_time, list!![position].change_time)
        val textView = holder.itemView.findViewById<TextView>(R.id.exchange_history_item_user_money_abs)
        // The type is put in front of the points, so type "+" and 20 give "+20".
        textView.setText(list!![position].type+list!![position].rank_points+"")
        // On the first bind, the view's own colors are saved in its tag. A reused view reads them
        // back, so a row recycled from a "+" row does not keep Red_Three.
        val defaultColors = textView.tag as? ColorStateList ?: textView.textColors.also { textView.tag = it }
        if (list!![position].type=="+"){
            textView.setTextColor(context.resources.getColorStateList(R.color.Red_Three))
        } else {
            textView.setTextColor(defaultColors)
        }


    }

    override fun getItemCount(): Int {
      return  list!!.size
    }
}
