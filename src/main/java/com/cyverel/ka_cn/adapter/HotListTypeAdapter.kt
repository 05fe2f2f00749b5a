/*
 * Shows the type names in goods.goodsInfo as selectable chips. Each entry's check flag decides the
 * look: blue text on the selected background, or black text on the unselected one. The selection
 * is stored in the bean's own entries, so a tap changes the data itself. It clears every flag,
 * sets the tapped entry's flag and reports the position to the OnClick given to setClick.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean

class HotListTypeAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var bean: HomeHotListBean.DataBean? = null

    var onClick: OnClick? = null

    fun setData(bean: HomeHotListBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setClick(click: OnClick) {
        onClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.hot_type_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.hot_type_item_name, bean!!.goods!!.goodsInfo[position]!!.typeName)
        // A null check flag counts as unselected, so entries that arrive without the flag start
        // out plain.
        if (bean!!.goods!!.goodsInfo[position]!!.check != null &&
            bean!!.goods!!.goodsInfo[position]!!.check!!
        ) {
            holder.setBackGround(R.id.hot_type_item_relativeLayout, R.drawable.hot_type_yes_background)
            holder.setColor(R.id.hot_type_item_name, R.color.Blue)
        } else {
            holder.setBackGround(R.id.hot_type_item_relativeLayout, R.drawable.hot_type_no_background)
            holder.setColor(R.id.hot_type_item_name, R.color.Black)
        }
        holder.itemView.setOnClickListener {
            // Single selection: clear every type, then mark the clicked one
            for (i in 0 until (bean!!.goods!!.goodsInfo.size)) {
                // If goodsInfo is empty, the loop does not run at all and no redraw is requested.
                bean!!.goods!!.goodsInfo[i]!!.check = false
                notifyDataSetChanged()
            }
            bean!!.goods!!.goodsInfo[position]!!.check = true
            onClick!!.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.goods!!.goodsInfo.size
    }
}
