/*
 * Fills a popup list for choosing an account group. Row 0 is a fixed entry for all accounts. Rows
 * 1 to n map to bean[position - 1] and show the group's type name and its account count. index
 * marks the highlighted row, and setRow moves it and redraws. Taps pass the adapter position to
 * the OnClick callback set with setOnClick.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.AccountManagerBean

class AccountSelectorPopAdapter(private val context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    private var click : OnClick? = null
    var bean : List<AccountManagerBean.Data>?= null
    /**
     * Highlighted adapter position; 0 means the all-accounts entry, not the first group.
     */
    var index = 0
    fun setRow(index:Int){
        this.index = index
        notifyDataSetChanged()
    }
    fun setList(bean:List<AccountManagerBean.Data>){
        this.bean = bean
        notifyDataSetChanged()
    }
    fun setOnClick(click: OnClick){
        this.click = click
    }
    override fun getItemCount(): Int {
        // One extra row for the fixed first entry. With 3 groups there are 4 rows, and row 2 shows
        // bean[1].
        return bean!!.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.layout_selector_pop_item)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Texts the row type does not use are set to empty. Holders are recycled between the fixed
        // row and group rows, and without this old text would stay visible.
        if (position == 0){
            holder.setText(R.id.select_pop_item_center,"全部账号")
            holder.setText(R.id.select_pop_item_left,"")
            holder.setText(R.id.select_pop_item_right,"")
        }else{
            holder.setText(R.id.select_pop_item_left,bean!![position-1].type_name)
            // The count is the size of that group's account list, shown as text.
            holder.setText(R.id.select_pop_item_right,bean!![position-1].account_list.size.toString())
            holder.setText(R.id.select_pop_item_center,"")
        }
        // The highlight is compared with the adapter position, so setRow(1) highlights the first
        // group.
        if (index == position){
            holder.itemView.findViewById<RelativeLayout>(R.id.select_pop_item).setBackgroundResource(R.drawable.selector_pop_item_background_select)
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.select_pop_item).setBackgroundResource(R.drawable.selector_pop_item_background)
        }
        holder.itemView.setOnClickListener {
            // setOnClick must be called before any tap, because click is dereferenced with !!.
            click!!.onClick(position)
        }
    }
}
