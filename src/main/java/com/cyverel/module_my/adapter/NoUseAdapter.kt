/*
 * Binds bonus entries into no_use_discount_item rows, showing either a fixed amount or a discount
 * rate for each entry. setListBeans stores the list and rebinds every row, and both getItemCount
 * and onBindViewHolder read that list, so it must be set before the RecyclerView first lays out.
 * Tapping a row's description area toggles its description text and arrow image.
 */
package com.cyverel.module_my.adapter

import android.annotation.SuppressLint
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

class NoUseAdapter(private val context: Context) :RecyclerView.Adapter<BaseViewHolder>(){

    private var listBeans:List<DiscountBean.DataBean.UserBonusListBean.DataBeanX>? = null
    /**
     * Read once when the adapter is built, with an empty string as the default, and put before
     * amounts in the money and threshold texts; later changes to the stored value do not reach
     * this adapter.
     */
    private val symbol:String = SPUtils.get(context,"symbol","") as String
    fun setListBeans(listBeans: List<DiscountBean.DataBean.UserBonusListBean.DataBeanX>){
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.no_use_discount_item)
    }

    override fun getItemCount(): Int {
        // Throws a NullPointerException if called before setListBeans.
        return listBeans!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        //标题
        val s = listBeans!![position].bonus_type_str +
                listBeans!![position].type_name
        // The title is bonus_type_str followed by type_name, with every occurrence of
        // bonus_type_str then replaced by a fixed run of spaces, so type_name shows indented; an
        // occurrence inside type_name is blanked too.
        holder.setText(R.id.no_use_title, s.replace(listBeans!![position].bonus_type_str,
                "                        "))
        //使用范围
        holder.setText(R.id.no_use_type, listBeans!![position].bonus_type_str)
        //描述信息
        holder.setText(R.id.no_use_description_msg, listBeans!![position].bonus_type_desc)
        //结束时间
        holder.setText(R.id.no_use_end_time, listBeans!![position].expiry_date_str)

        val layout1 = holder.itemView.findViewById<RelativeLayout>(R.id.no_use_description_rl)
        val textview = holder.itemView.findViewById<TextView>(R.id.no_use_description_msg)
        // is_discount 0 means a fixed amount, so the symbol is shown and type_money is displayed
        // as given.
        if (listBeans!![position].is_discount == 0){
            holder.setText(R.id.no_use_symbol,symbol)
            holder.setText(R.id.no_use_money, listBeans!![position].type_money)
            holder.setText(R.id.no_use_min,'满'.toString()+symbol + listBeans!![position].min_goods_amount+"可用")
        }else{
            holder.setText(R.id.no_use_symbol, "")
            // In discount mode, type_money is parsed as a fraction and shown times ten with one
            // decimal, e.g. "0.85" gives 8.5 and then "8.5折"; a non-numeric value throws
            // NumberFormatException.
            val f: Float = java.lang.Float.parseFloat(listBeans!![position].type_money)
            val decimalFormat = DecimalFormat("0.0")
            val p: String = decimalFormat.format(f * 10)
            holder.setText(R.id.no_use_money,p+ "折")
            // This is an exact string match, so only "0.00" gets the no-threshold text; "0" would
            // still show the threshold line.
            if (listBeans!![position].min_goods_amount == "0.00") {
                holder.setText(R.id.no_use_min, "无金额门槛")
            } else {
                holder.setText(R.id.no_use_min, '满'.toString()+ symbol + listBeans!![position].min_goods_amount+"可用")
            }
        }

        // The listener is replaced on each bind; it flips the description between VISIBLE and GONE
        // and swaps the arrow image to match.
        layout1.setOnClickListener {
            if (textview.visibility == View.VISIBLE ){
                context.runOnUiThread {
                    textview.visibility = View.GONE
                    holder.setOnLineImage(R.id.no_use_chose_image,R.mipmap.bottom)
                    Log.e("onBindViewHolder","$position"+"------"+textview.visibility)
                }
            }else{
                context.runOnUiThread {
                    textview.visibility = View.VISIBLE
                    holder.setOnLineImage(R.id.no_use_chose_image,R.mipmap.top)
                    Log.e("onBindViewHolder","$position"+"------"+textview.visibility)
                }
            }
        }

    }
}
