/*
 * Shows a list of cards, each with its number and a verification label, and forwards row taps to
 * an OnClick listener by position. The owner must call setListBeans before the list is laid out,
 * because getItemCount and binding read the list without a null check. setOnClick must likewise
 * run before the first tap.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.KaBean

class KaAttestationAdapter(private val context: Context): RecyclerView.Adapter<BaseViewHolder>() {
    private var listBeans: List<KaBean.DataBean.CardsBean>?=null
    private var onClick:OnClick?=null
    fun setListBeans(listBeans: List<KaBean.DataBean.CardsBean> ){
        this.listBeans=listBeans
        notifyDataSetChanged()
    }
    fun setOnClick(onClick: OnClick){
        this.onClick=onClick
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.ka_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.ka_item_number,listBeans!![position].card_num)
        // A verify_status of 1 counts as verified; any other value shows the prompt to verify.
        if (listBeans!![position].verify_status==1){
            holder.setText(R.id.ka_item_attestation,"认证完成")
        }else{
            holder.setText(R.id.ka_item_attestation,"去认证")
        }
        // Verified rows disable the inner layout, while the row's own click listener is still set
        // on every bind.
        holder.itemView.findViewById<RelativeLayout>(R.id.ka_item_relativeLayout).isEnabled = listBeans!![position].verify_status!=1
        holder.itemView.setOnClickListener { onClick!!.onClick(position) }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }
}
