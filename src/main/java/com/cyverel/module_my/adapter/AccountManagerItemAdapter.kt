/*
 * Lists the accounts of one group in normal mode. Each row shows the account text, a button that
 * navigates through ARouter with the account's goods id and order number, and a delete text. The
 * delete text reports the group index and the account index to AccountManagerActivity. The parent
 * adapter calls setPosition and setList before attaching this adapter.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.activity.AccountManagerActivity
import com.cyverel.module_my.data.bean.AccountManagerBean

class AccountManagerItemAdapter(private val context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    var bean:List<AccountManagerBean.Data.Account_list>?=null
    /**
     * Index of the owning group in the parent list; stays 0 until setPosition is called.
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
        return BaseViewHolder.onCreatMyViewHolder(context,parent, R.layout.layout_account_manager_item_item)
    }

    /**
     * bean must already be set, because every lookup here uses !!.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.account_manager_item_item_title,bean!![position].account)
        holder.itemView.findViewById<TextView>(R.id.account_manager_item_item_button).setOnClickListener {
            ARouter.getInstance().build("/Shopdetails/Shopdetails")
                .withString("gid",bean!![position].all_goods_id)
                .withString("accountId",bean!![position].order_sn.toString())
                .navigation()
        }
        // The group index is read from mPosition when tapped; the account index is the position
        // captured at bind time.
        holder.itemView.findViewById<TextView>(R.id.account_item_delete_tv).setOnClickListener {
            (context as AccountManagerActivity).OnClickListener(mPosition,position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
