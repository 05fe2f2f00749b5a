/*
 * Shows a list of states as rows, each displaying its name_en text, and passes a tapped row's
 * position to the OnClick callback set through setOnCilck.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.BillAddressDetailBean

import java.util.ArrayList

class ChooseStateAdapter(val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {
    var stateArr: ArrayList<BillAddressDetailBean.Data.StateDataClass>?= null
    var click: OnClick?=null

    /**
     * Stores the list reference rather than a copy and redraws every row; getItemCount
     * dereferences it with !!, so a non-null list must be set before the RecyclerView lays out.
     */
    fun setAdapterData(stateArr: ArrayList<BillAddressDetailBean.Data.StateDataClass>?) {
        this.stateArr = stateArr
        notifyDataSetChanged()
    }

    fun setOnCilck(click: OnClick){
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.layout_choose_state)
    }

    override fun getItemCount(): Int {
        return stateArr!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.state_tex, stateArr!![position].name_en);
        // The listener captures the position at bind time, and setOnCilck must have run before any
        // tap because click is dereferenced with !!.
        holder.itemView.setOnClickListener{
            click!!.onClick(position);
        }
    }
}
