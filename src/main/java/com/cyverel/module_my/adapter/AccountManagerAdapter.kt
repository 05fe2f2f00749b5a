/*
 * Shows account groups as rows, each with a title and a nested vertical list of that group's
 * accounts, in either a normal or an edit layout. setList stores the groups and the mode together
 * and redraws everything. onCreateViewHolder picks the layout from the mode, and onBind fills
 * whichever holder type it receives. Each bind builds a fresh child adapter and gives it the
 * group's row position, so taps inside the child list can report both group and account index to
 * AccountManagerActivity.
 */
package com.cyverel.module_my.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyverel.module_my.R
import com.cyverel.module_my.activity.AccountManagerActivity
import com.cyverel.module_my.data.bean.AccountManagerBean
import com.briberix.baselibrary.widgets.CustomTextView

class AccountManagerAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Groups to show. getItemCount dereferences this with !!, so setList must run before the
     * RecyclerView asks for a count.
     */
    var bean : List<AccountManagerBean.Data>?= null
    /**
     * Only false selects the normal layout; true or null both lead to the edit layout.
     */
    var isEdit : Boolean? = false

    /**
     * Sets data and mode in one call, so rows are never redrawn with a new list but the old mode.
     */
    fun setList(bean:List<AccountManagerBean.Data>,isEdit: Boolean){
        this.bean = bean
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * viewType is not used; the layout depends only on isEdit at the moment a holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (isEdit == false){
            val view = LayoutInflater.from(context).inflate(R.layout.layout_account_manager_item,parent,false)
            return AccountItemHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.layout_account_manager_item_edit,parent,false)
            return AccountItemEditHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return bean!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBind(holder,position)
    }

    /**
     * Each branch creates a new child adapter per bind. For example, binding group 2 with three
     * accounts gives a child adapter with mPosition 2 and three rows.
     */
    @SuppressLint("WrongConstant")
    fun onBind(holder: RecyclerView.ViewHolder, position: Int){
        if (holder is AccountItemHolder){
            holder.itemAdapter = AccountManagerItemAdapter(context)
            holder.itemAdapter!!.setPosition(position)
            holder.itemAdapter!!.setList(bean!![position].account_list)
            // The layout manager is replaced on every bind along with the adapter.
            holder.recyclerview.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
            holder.recyclerview.adapter = holder.itemAdapter
            holder.customTextView.text = bean!![position].type_name
        }else if (holder is AccountItemEditHolder){
            holder.itemAdapter = AccountManagerItemEditAdapter(context)
            holder.itemAdapter!!.setPosition(position)
            holder.itemAdapter!!.setList(bean!![position].account_list)
            holder.recyclerview.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
            holder.recyclerview.adapter = holder.itemAdapter
            holder.customTextView.text = bean!![position].type_name
            // Tapping the section line reports the group position; the cast needs the context to
            // be an AccountManagerActivity.
            holder.itemView.findViewById<LinearLayout>(R.id.account_manager_item_edit_line).setOnClickListener {
                (context as AccountManagerActivity).EditSectionOnClickListener(position)
            }
            // Compared with true, so a null type_selected shows the unchecked image.
            if (bean!![position].type_selected == true){
                holder.itemView.findViewById<ImageView>(R.id.account_manager_item_edit_image).setBackgroundResource(R.mipmap.check)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.account_manager_item_edit_image).setBackgroundResource(R.mipmap.no_check)
            }

        }
    }

    /**
     * Views are looked up once in init and reused on every bind.
     */
    class AccountItemHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var customTextView : CustomTextView
        var itemAdapter: AccountManagerItemAdapter?= null
        var recyclerview : RecyclerView

        init {
            customTextView = itemView.findViewById(R.id.account_manager_item_title)
            recyclerview = itemView.findViewById(R.id.account_item_recyclerview)
        }

    }

    class AccountItemEditHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var customTextView : CustomTextView
        var itemAdapter: AccountManagerItemEditAdapter?= null
        var recyclerview : RecyclerView

        init {
            customTextView = itemView.findViewById(R.id.account_manager_item_edit_title)
            recyclerview = itemView.findViewById(R.id.account_item_edit_recyclerview)
        }

    }
}
