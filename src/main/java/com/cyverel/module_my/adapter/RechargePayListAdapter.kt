/*
 * Shows a recharge screen's payment methods as rows with a short name, an online image and a check
 * mark, and reports row taps through a Click callback. setList supplies the RechargeListBean and
 * setPayId the selected pay id, and each call rebinds every row. onBindViewHolder works out the
 * check mark from the current id. setList must run before the list is laid out, because
 * getItemCount and binding dereference bean with !!.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.RechargeListBean

class RechargePayListAdapter(private val context: Context): RecyclerView.Adapter<BaseViewHolder>() {
    var bean: RechargeListBean? = null
    private var onClick: Click? = null
    /**
     * Empty means no method chosen yet, which makes row 0 show as checked.
     */
    var id = ""
    fun setOnClick(onClick: Click){
        this.onClick = onClick
    }
    fun setPayId(id: String){
        this.id = id
        notifyDataSetChanged()
    }
    fun setList(bean: RechargeListBean){
        this.bean = bean
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.recharge_pay_list_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.recharge_pay_list_item_text, bean!!.data.payments[position].pay_shortname)
        holder.setOnLineImage(R.id.recharge_pay_list_item_image, bean!!.data.payments[position].image)
        if(id == ""){
            if(position == 0){
                holder.setOnLineImage(R.id.recharge_pay_list_item_check, R.mipmap.check)
            }else{
                holder.setOnLineImage(R.id.recharge_pay_list_item_check, R.mipmap.no_check)
            }
        }else{
            // pay_id is compared as text: with id "3" and pay ids 1 and 3, only the second row
            // gets the check image.
            if(id == bean!!.data.payments[position].pay_id.toString()){
                holder.setOnLineImage(R.id.recharge_pay_list_item_check, R.mipmap.check)
            }else{
                holder.setOnLineImage(R.id.recharge_pay_list_item_check, R.mipmap.no_check)
            }
        }
        holder.itemView.setOnClickListener {
            // Only the position is reported, and the check mark moves only when setPayId is called
            // with a new id; onClick must be set beforehand or the !! throws.
            onClick!!.click(position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.data.payments.size
    }
}
