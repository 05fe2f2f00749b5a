/*
 * Shows the hot category keywords of a DataBean, one row per keyWordsListNew entry, with an
 * optional mark image beside each title. setBean swaps the data and redraws every row. Taps go to
 * the OnDiscountClick set by setOnClick, with the row position and a fixed "0". Both setters must
 * be called before binding or tapping, because the fields are read with !!.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.utils.AppUtils
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.pelberix.baselibrary.widgets.BaseViewHolder.Companion.onCreatMyViewHolder
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.Search.DataBean

/**
 * 热门分类
 */
class SearchHotCatAdapter(var context: Context) :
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
            R.layout.search_hot_cat_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.search_hot_cat_item_text, bean!!.keyWordsListNew[position].title)
        // An empty mark_img hides the image with GONE so it takes no space. Rows are recycled, so
        // both branches set the visibility explicitly.
        if (bean!!.keyWordsListNew[position].mark_img.isNotEmpty()) {
            // mark_width is parsed as a float in dp, so it must be numeric. For "28" the image
            // becomes 28dp wide and a fixed 14dp high. With no width, the size is left as the
            // recycled row had it.
            if (bean!!.keyWordsListNew[position].mark_width.isNotEmpty()) {
                holder.setLayout(
                    R.id.search_hot_cat_item_image,
                    AppUtils.dpToPx(
                        context,
                        bean!!.keyWordsListNew[position].mark_width.toFloat()
                    ),
                    AppUtils.dpToPx(context, 14.0f)
                )
            }
            holder.setVisibility(R.id.search_hot_cat_item_image, View.VISIBLE)
            holder.setOnLineImage(
                R.id.search_hot_cat_item_image,
                bean!!.keyWordsListNew[position].mark_img
            )
        } else {
            holder.setVisibility(R.id.search_hot_cat_item_image, View.GONE)
        }
        holder.itemView.setOnClickListener {
            click!!.discountClick(position, "0")
        }
    }

    override fun getItemCount(): Int {
        return bean!!.keyWordsListNew.size
    }
}
