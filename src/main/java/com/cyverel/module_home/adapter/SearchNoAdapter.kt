/*
 * Lists the keywords of a DataBean's keyWordsList as plain text rows, reusing the hot category
 * text id. A tapped row's position is reported with a fixed "0" to the OnDiscountClick from
 * setOnClick. setBean stores the bean and redraws all rows, and it must run before binding,
 * because the bean is read with !!.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.pelberix.baselibrary.widgets.BaseViewHolder.Companion.onCreatMyViewHolder
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.Search.DataBean

/**
 * 搜索否
 */
class SearchNoAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private var bean: DataBean? = null
    private var click: OnDiscountClick? = null
    fun setBean(bean: DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setOnClick(click: OnDiscountClick) {
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreatMyViewHolder(
            context,
            parent,
            R.layout.search_no_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each keyword element is shown through its toString form.
        holder.setText(R.id.search_hot_cat_item_text, bean!!.keyWordsList.keywords[position].toString())
        holder.itemView.setOnClickListener {
            click!!.discountClick(position, "0")
        }
    }

    override fun getItemCount(): Int {
        // The count follows keywords.size, so setBean must run before the list measures itself.
        return bean!!.keyWordsList.keywords.size
    }
}
