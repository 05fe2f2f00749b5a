/*
 * Shows a paged goods list. setListBeans replaces the list and redraws it, and add appends a
 * further page. Each row shows the name, the image, a price whose leading part is larger, and a
 * label built from two values read from SPUtils once at construction. Taps report the row position
 * to the OnClick from setOnClick. setListBeans must run before add or binding.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.pelberix.baselibrary.widgets.BaseViewHolder.Companion.onCreatMyViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.SearchListBean.DataBean.GoodsListBean.DataBeanX

/**
 * 列表
 */
class SearchListAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private var listBeans: MutableList<DataBeanX>? = null
    private var onClick: OnClick? = null
    private val symbol: String
    private val en_name: String

    fun setListBeans(beans: MutableList<DataBeanX>) {
        this.listBeans = beans
        notifyDataSetChanged()
    }

    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    init {
        // These values are read only once here, so later changes to the stored values reach the
        // rows only when a new adapter is built.
        symbol = SPUtils.get(context, "symbol", "") as String
        en_name = SPUtils.get(context, "en_name", "") as String
    }

    fun add(list: List<DataBeanX>) {
        // Inserting at the old size appends the page. Only the new range is announced, so existing
        // rows keep their positions and their click listeners.
        val s = listBeans!!.size
        this.listBeans!!.addAll(s, list)
        notifyItemRangeInserted(s, list.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreatMyViewHolder(
            context,
            parent,
            R.layout.search_list_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.search_list_item_title, listBeans!![position].goods_name)
        holder.setText(R.id.search_list_item_symbol, en_name + "" + " " + symbol)
        holder.setOnLineImage(R.id.search_list_item_image, listBeans!![position].app_goods_thumb)
        showText(
            listBeans!![position].user_price_num,
            holder.itemView.findViewById(R.id.search_list_item_price)
        )
        holder.itemView.setOnClickListener {
            onClick!!.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }

    fun showText(money: String, textView: TextView) {
        val spannableString = SpannableString(money)
        val sizeSpan = AbsoluteSizeSpan(16, true)
        // The 16dp span covers all but the last two characters, so money needs at least two
        // characters. For "12.50" the span covers "12." and "50" keeps the TextView's own size.
        spannableString.setSpan(sizeSpan, 0, money.length - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = spannableString
    }


}
