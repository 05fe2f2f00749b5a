/*
 * Shows one row per entry in the message array of an AlertBean.DataBean, labels each row's button
 * with that entry's title, and passes taps on to a ClickLinstener by position.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.AlertBean

class AlertAdapter(private val context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until setData runs, and both getItemCount and onBindViewHolder read it with !!,
     * so setData must be called before the list is laid out.
     */
    private var bean:AlertBean.DataBean?=null
    private var click:ClickLinstener?=null
    fun setData(bean:AlertBean.DataBean){
        this.bean=bean
        notifyDataSetChanged()
    }
    fun setOnClick(click:ClickLinstener){
        this.click=click
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.alert_pop_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.alert_pop_item_button,bean!!.message_arr.get(position).title)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Sends on the position captured when the row was bound, and assumes setOnClick
                // has already been called.
                click!!.clickLinstener(position)
            }
        })
    }


    override fun getItemCount(): Int {
        return bean!!.message_arr.size
    }
}
