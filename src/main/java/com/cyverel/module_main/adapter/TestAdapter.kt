/*
 * Renders a list of form input items as rows of the default_text_item layout. setData replaces the
 * whole list and redraws it. Each bound row either shows a labelled EditText with a hint built
 * from the item's title, or hides its label, container and divider. Rows are recycled, so both
 * branches set visibility, text and hint.
 */
package com.cyverel.module_main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.module_main.R
import com.cyverel.module_main.api.bean.HomeHotListBean

class TestAdapter(var context : Context): RecyclerView.Adapter<BaseViewHolder>(){
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called.
     */
    var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean.GoodsInputBean>? = ArrayList()
    fun setData(bean : List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean.GoodsInputBean>){
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.default_text_item)
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val editText : EditText = holder.itemView.findViewById(R.id.default_text_item_et)
        // Only type "text" shows an input. Any other type collapses the row and blanks the label
        // and hint, so a recycled row keeps nothing from its previous item.
        if (bean!![position].type == "text"){
            BtnUtils.setEditTextInputSpace(editText)
            holder.setVisibility(R.id.default_text_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_view, View.VISIBLE)
            holder.setText(R.id.default_text_item_tv,bean!![position].title)
            holder.setHint(R.id.default_text_item_et,"请输入" + bean!![position].title)
        } else {
            holder.setVisibility(R.id.default_text_item_tv, View.GONE)
            holder.setVisibility(R.id.default_text_item_linearLayout, View.GONE)
            holder.setVisibility(R.id.default_text_item_view, View.GONE)
            holder.setText(R.id.default_text_item_tv, "")
            holder.setHint(R.id.default_text_item_et, "")
        }
    }
}
