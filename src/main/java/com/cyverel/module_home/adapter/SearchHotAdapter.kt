/*
 * Fills a list of hot search entries from one DataBean. setBean stores the bean and redraws every
 * row. Each row shows the keyword text and image of the hotGoods entry at its position, and a tap
 * reports that position to the Click set through setClick. Both setters must run before the list
 * is laid out or tapped, because the fields are read with !!.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.pelberix.baselibrary.widgets.BaseViewHolder.Companion.onCreatMyViewHolder
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.Search.DataBean

/**
 * 热门搜索
 */
class SearchHotAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private var bean: DataBean? = null
    private var onClick: Click? = null
    fun setBean(bean: DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setClick(onClick: Click) {
        this.onClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreatMyViewHolder(
            context,
            parent,
            R.layout.search_hot_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.search_hot_item_title, bean!!.hotGoods[position].keywords)
        holder.setOnLineImage(R.id.search_hot_item_image, bean!!.hotGoods[position].imgSrc)
        holder.itemView.setOnClickListener {
            onClick!!.click(position)
        }
    }

    /**
     * The row count comes straight from hotGoods, so an empty list shows no rows and no taps can
     * fire.
     */
    override fun getItemCount(): Int {
        return bean!!.hotGoods.size
    }

}
