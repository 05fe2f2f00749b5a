/*
 * Shows goods types as a row of selectable tabs, each drawn from the list in bean with a
 * background and colour chosen by its check flag. A tap clears every flag, sets the tapped one,
 * redraws all rows and reports the position through onClick. setData must run before the list is
 * laid out, and setClick before the first tap.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.TypeClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

class ShopDetailsTypeAdapter constructor(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var bean: List<ShopDetailsBean.DataBean.GoodsTypesBean>? = null
    var onClick: TypeClick? = null
    fun setData(bean: List<ShopDetailsBean.DataBean.GoodsTypesBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }
    fun setClick(click:TypeClick){
        this.onClick = click
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.hot_type_item)
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.hot_type_item_name,bean!![position].typeName)
        // A null check flag is drawn the same as false.
        if (bean!![position].check!=null && bean!![position].check!!){
            holder.setBackGround(R.id.hot_type_item_relativeLayout,R.drawable.hot_type_yes_background)
            holder.setColor(R.id.hot_type_item_name,R.color.Blue)
        }else{
            holder.setBackGround(R.id.hot_type_item_relativeLayout,R.drawable.hot_type_no_background)
            holder.setColor(R.id.hot_type_item_name,R.color.Black)
        }
        // Only the tapped type stays checked
        holder.itemView.setOnClickListener {
            for (i in bean!!.indices){
                bean!![i].check = false
                notifyDataSetChanged()
            }
            bean!![position].check = true
            notifyDataSetChanged()
            // The position was captured at bind time, but every item is rebound by the notify
            // calls above, so it still matches the tapped row.
            onClick!!.typeClick(position)
        }

    }
    override fun getItemCount(): Int {
        // bean is dereferenced here, so the adapter needs setData before RecyclerView asks for a
        // count.
        return bean!!.size
    }
}
