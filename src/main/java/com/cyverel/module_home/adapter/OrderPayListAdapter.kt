/*
 * Lists payment methods for an order, each row with a name, a tip, an icon and a check mark for
 * the chosen one. setList supplies the rows and setCheck the chosen id, and each refreshes every
 * row. A tap hands the row position to the Click set through setOnClick, which must be set before
 * any tap.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.OrderBean

class OrderPayListAdapter(private val context: Context): RecyclerView.Adapter<BaseViewHolder>() {
    private var list:List<OrderBean.DataBean.PaymentsBean>?=null
    private var onClick: Click? = null
    /**
     * Holds the chosen payment id, compared as text with each row's pay_id.toString().
     */
    var id:String=""
    fun setOnClick(onClick:Click){
        this.onClick=onClick
    }
    fun setList(list:List<OrderBean.DataBean.PaymentsBean>){
        this.list=list
        notifyDataSetChanged()
    }
    fun setCheck(id:String){
        this.id=id
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.order_pay_list_pop_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.order_pay_list_pop_item_text,list!![position].pay_shortname)
        holder.setText(R.id.order_pay_list_pop_item_label,list!![position].special_tip)
        holder.setText(R.id.order_pay_list_pop_item_label,list!![position].special_tip)
        holder.setOnLineImage(R.id.order_pay_list_pop_item_image,list!![position].image)
        // For example, after setCheck("3") only a row whose pay_id is 3 gets the check image, and
        // every other row gets no_check.
        if (id==list!![position].pay_id.toString()){
            holder.setOnLineImage(R.id.order_pay_list_pop_item_check,R.mipmap.check)
        }else{
            holder.setOnLineImage(R.id.order_pay_list_pop_item_check,R.mipmap.no_check)
        }
        // "0" means no explicit choice: the first entry is shown as selected
        if (id=="0"&&position==0){
            holder.setOnLineImage(R.id.order_pay_list_pop_item_check,R.mipmap.check)
        }
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               onClick!!.click(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return list!!.size
    }
}
