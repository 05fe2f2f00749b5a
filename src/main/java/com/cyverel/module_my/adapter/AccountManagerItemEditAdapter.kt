/*
 * Lists the accounts of one group in edit mode. Tapping a row sends the group index and the
 * account index to AccountManagerActivity.EditOnClickListener. Each row's check image follows that
 * account's item_selected flag. The parent adapter supplies the group index through setPosition
 * before the list is set, and the context must be that activity for the cast to work.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.activity.AccountManagerActivity
import com.cyverel.module_my.data.bean.AccountManagerBean

class AccountManagerItemEditAdapter(private val context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    var bean:List<AccountManagerBean.Data.Account_list>? = null
    /**
     * Group index from the parent; it pairs with the row position in edit callbacks.
     */
    private var mPosition = 0
    fun setList(bean:List<AccountManagerBean.Data.Account_list>){
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setPosition(position: Int){
        mPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent, R.layout.layout_account_manager_item_item_edit)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.account_manager_item_item_edit_title, bean!![position].account)
        // The whole row is the tap target, not just the image.
        holder.itemView.findViewById<RelativeLayout>(R.id.account_manager_item_item_edit).setOnClickListener {
            (context as AccountManagerActivity).EditOnClickListener(mPosition,position)
        }
        // A null item_selected counts as unselected.
        if (bean!![position].item_selected == true){
            holder.itemView.findViewById<ImageView>(R.id.account_manager_item_item_edit_image).setBackgroundResource(R.mipmap.check)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.account_manager_item_item_edit_image).setBackgroundResource(R.mipmap.no_check)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
