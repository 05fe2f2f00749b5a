/*
 * Lists the currencies in a HomeBean.DataBeanX, showing each one's zh_name. The row whose id
 * matches money_id gets a check image. Calling setMoneyId rebinds every row so the check moves,
 * and taps are passed by position to an OnClick listener.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean

class ChangeMoneyAdapter(var context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    private var bean:HomeBean.DataBeanX?=null
    private var click:OnClick?=null
    /**
     * Holds the id of the selected currency as a string, and matching is done against currency
     * id.toString().
     */
    var money_id=""
    fun setBean(bean:HomeBean.DataBeanX){
        this.bean=bean
        notifyDataSetChanged()
    }
    fun setMoneyId(money_id:String){
        this.money_id=money_id
        notifyDataSetChanged()
    }
    fun setOnClick(click:OnClick){
        this.click=click
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.change_money_pop_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.change_money_type_pop_en_name,bean!!.currency.get(position)!!.zh_name)
        // For example, with money_id "3" only the currency whose id turns into "3" shows the check
        // image.
        if (money_id==bean!!.currency.get(position).id.toString()){
            holder.setOnLineImage(R.id.change_money_type_pop_image,com.cyverel.baselibrary.R.mipmap.check)
        }else{
            // Clearing the image is needed because a recycled holder could still show the check
            // image from a row bound earlier.
            holder.itemView.findViewById<ImageView>(R.id.change_money_type_pop_image)?.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                click!!.onClick(position)
            }
        })
    }

    override fun getItemCount(): Int {
        // Throws if setBean has not run yet, because bean is read with !!.
        return bean!!.currency.size
    }
}
