/*
 * Lists the virtual cards of an order, showing each card's serial number and end date and, when
 * one exists, its password. Each row has copy buttons that put the serial number or the password
 * on the system clipboard and show a toast. The list comes from setList, which must be called
 * before the adapter is queried because the list is dereferenced with !!.
 */
package com.cyverel.module_home.adapter

import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.OrderDetailsBean

class OrderDetailsAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>(){

   private var list:List<OrderDetailsBean.OrderBean.VirtualCardBean.InfoBean>?=null
   fun setList(list: List<OrderDetailsBean.OrderBean.VirtualCardBean.InfoBean>){
      this.list = list
      notifyDataSetChanged()
   }
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
      return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.order_details_item)
   }

   override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
      holder.setText(R.id.details_item_number,"卡片序号："+list!![position].card_sn)
      holder.setText(R.id.details_item_end_time,"截止日期："+list!![position].end_date)
      // An empty password hides both the password text and its copy button with 8 (View.GONE).
      // Otherwise both are set back to 0 (View.VISIBLE), which is needed because a recycled row
      // keeps the visibility set for the row it showed before.
      if (list!![position].card_password.isEmpty()){
         holder.setVisibility(R.id.details_item_password,8)
         holder.setVisibility(R.id.details_item_copy_psd,8)
      }else{
         holder.setVisibility(R.id.details_item_password,0)
         holder.setVisibility(R.id.details_item_copy_psd,0)
         holder.setText(R.id.details_item_password,"卡片密码"+list!![position].card_password)
      }

      // Listeners are set on every bind and replace those left from the row this view showed
      // before. The copied value is read from the list when the button is clicked, using the
      // position captured at bind time.
      val copy_number:TextView=holder.itemView.findViewById(R.id.details_item_copy_number)
      copy_number.setOnClickListener {
         val cm:ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
         cm.text = list!![position].card_sn
         val toast = Toast.makeText(context, "卡片序号已复制到剪切板", Toast.LENGTH_SHORT)
         toast.show()
      }
      val copy_psd:TextView=holder.itemView.findViewById(R.id.details_item_copy_psd)
      copy_psd.setOnClickListener {
         val cm :ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
         cm.text = list!![position].card_password
         val toast = Toast.makeText(context, "卡片密码已复制到剪切板", Toast.LENGTH_SHORT)
         toast.show()
      }
   }

   override fun getItemCount(): Int {
      return list!!.size
   }
}
