/*
 * Shows the virtual card codes of an order, one row per card with its number and password. setData
 * replaces the list and refreshes every row. Each row has two buttons that copy the card number or
 * the password to the system clipboard and show a short toast.
 */
package com.cyverel.module_record.adapter

import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.OrderDetailsBean

/**
 * 虚拟卡密的适配器
 */
class KaMiAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>()
{

    /**
     * Null until setData runs. getItemCount dereferences it with !!, so data must be supplied
     * before the RecyclerView lays out this adapter.
     */
    var bean : List<OrderDetailsBean.DataBean.OrderBean.GoodsBean.VirtualCardBean>? = null

    /**
     * Keeps the given list by reference; notifyDataSetChanged rebinds all rows.
     */
    fun setData(bean : List<OrderDetailsBean.DataBean.OrderBean.GoodsBean.VirtualCardBean>){
        this.bean = bean

        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.order_details_kami_item)

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // Label counts from one, so position 0 shows "第1张".
        holder.setText(R.id.order_details_kami_item_number_tv, "第${position+1}张")
        holder.setText(R.id.order_details_kami_item_ka_number_tv, bean!![position].card_sn)
        holder.setText(R.id.order_details_kami_item_pw_number_tv, bean!![position].card_password)

        //点击了复制卡号
        holder.itemView.findViewById<TextView>(R.id.order_details_kami_item_ka_copy_tv).setOnClickListener { v->

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The card is looked up when the button is clicked, so after setData the button copies
            // from whatever list is current at that index.
            clipboard.setText(bean!![position].card_sn)

            val toast = Toast.makeText(context, "卡号已复制到剪切板", Toast.LENGTH_SHORT);
            toast.show()
        }
        //点击了复制密码
        holder.itemView.findViewById<TextView>(R.id.order_details_kami_item_pw_copy_tv).setOnClickListener { v->

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(bean!![position].card_password)

            val toast = Toast.makeText(context, "密码已复制到剪切板", Toast.LENGTH_SHORT);

            toast.show()
        }


    }

    /**
     * Throws NullPointerException if setData has not been called yet.
     */
    override fun getItemCount(): Int {
        return bean!!.size
    }



}
