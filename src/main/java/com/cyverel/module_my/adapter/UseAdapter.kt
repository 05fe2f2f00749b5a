/*
 * Lists a user's coupons, showing each as either a fixed amount in the stored currency symbol or a
 * discount rate. Each row also has a minimum-spend line and a description that a tap on its row
 * expands or collapses. setListBeans must be called before the list is laid out, since
 * getItemCount and binding read the list with !!.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.DiscountBean

import java.text.DecimalFormat

import org.jetbrains.anko.runOnUiThread

class UseAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var listBeans: List<DiscountBean.DataBean.UserBonusListBean.DataBeanX>? = null
    private val name = SPUtils.get(context, "zh_name", "") as String
    /**
     * Read once from SPUtils when the adapter is built and placed before money amounts, so later
     * changes to the stored value don't reach this adapter.
     */
    private var symbol = SPUtils.get(context, "symbol", "") as String

    fun setListBeans(listBeans: List<DiscountBean.DataBean.UserBonusListBean.DataBeanX>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.use_discount_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        var title = listBeans!![position].bonus_type_str+listBeans!![position].type_name
        // Every occurrence of bonus_type_str in the joined text is swapped for a run of spaces, so
        // use_title shows the type name after blank space while use_type carries the type label
        // itself.
        title = title.replace(listBeans!![position].bonus_type_str, "                      ")
        holder.setText(R.id.use_title, title)
        holder.setText(R.id.use_end_time, listBeans!![position].expiry_date_str)
        holder.setText(R.id.use_type, listBeans!![position].bonus_type_str)
        holder.setText(R.id.use_description_msg, listBeans!![position].bonus_type_desc)
        val layout1 = holder.itemView.findViewById<RelativeLayout>(R.id.use_description_rl)  //说明
        val textview = holder.itemView.findViewById<TextView>(R.id.use_description_msg)
        // is_discount 0 means a fixed amount off: symbol plus type_money, and the minimum-spend
        // line is always shown, even when the amount is 0.00.
        if(listBeans!![position].is_discount == 0){
            holder.setText(R.id.use_symbol, symbol)
            holder.setText(R.id.use_money, listBeans!![position].type_money)
            holder.setText(R.id.use_min, "满$symbol"+listBeans!![position].min_goods_amount+"可用")
        }else{
            holder.setText(R.id.use_symbol, "")
            val str = listBeans!![position].type_money
            // type_money must be numeric text here, or toFloat throws; the rate is scaled by ten,
            // so "0.85" becomes 8.5 and shows as "8.5折".
            val fl = str.toFloat()
            val df1 = DecimalFormat("0.0")
            holder.setText(R.id.use_money, df1.format(fl * 10)+"折")
            // Only the exact string "0.00" counts as no threshold; "0" would still print a
            // minimum-spend line.
            if(listBeans!![position].min_goods_amount == "0.00"){
                holder.setText(R.id.use_min, "无金额门槛")
            }else{
                holder.setText(R.id.use_min, "满$symbol"+listBeans!![position].min_goods_amount+"可用")
            }

        }

        // Visibility is read at tap time, so each tap flips the description between VISIBLE and
        // GONE and swaps the arrow image to match; the logged position is the one captured at bind
        // time.
        layout1.setOnClickListener {
            if(textview.visibility != View.VISIBLE){
                context.runOnUiThread{
                    textview.visibility = View.VISIBLE
                    holder.setOnLineImage(R.id.use_description_image, R.mipmap.top)
                    Log.e("onBindViewHolder", "${position}------${textview.visibility}")
                }
            }else{
                context.runOnUiThread{
                    textview.visibility = View.GONE
                    holder.setOnLineImage(R.id.use_description_image, R.mipmap.bottom)
                    Log.e("onBindViewHolder", "${position}------${textview.visibility}")
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }
}
