/*
 * Binds a list of goods to product rows with title, thumbnail, currency label and price, and
 * reports taps by position through the OnClick from setClick. The currency label comes from
 * en_name and symbol, which are read from SPUtils when the adapter is built and reused for every
 * row. Prices go through showText, which enlarges the leading part of the string with a span.
 */
package com.cyverel.module_sort.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_sort.R
import com.cyverel.module_sort.data.bean.SortListBean

class SortListAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Read once at construction, so a value saved later is only seen by a newly created adapter.
     */
    var en_name = SPUtils.get(context, "en_name", "") as String

    var symbol = SPUtils.get(context, "symbol", "") as String

    var bean: List<SortListBean.DataBean.GoodsListBean.DataBeanX>? = null
    var onclick: OnClick? = null

    fun setData(bean: List<SortListBean.DataBean.GoodsListBean.DataBeanX>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setClick(click: OnClick) {
        onclick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.sort_list_item)
    }

    override fun getItemCount(): Int {
        // setData must be called before the list is laid out, or the null bean makes this throw.
        return bean!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.run {
            setText(R.id.sort_list_item_title, bean!![position].goods_name)
            setOnLineImage(
                R.id.sort_list_item_image,
                bean!![position].app_goods_thumb
            )

            // Each row gets the same prefix, for example en_name "USD" and symbol "$" give "USD
            // $".
            setText(R.id.sort_list_item_symbol, "$en_name $symbol")

            val sort_price_tv:TextView = itemView.findViewById(R.id.sort_list_item_price)
            // The raw user_price_num string is passed through unchanged, so its formatting decides
            // which characters end up as the last two.
            showText(bean!![position].user_price_num,sort_price_tv)

            itemView.setOnClickListener {
                onclick!!.onClick(position)
            }
        }
    }

    // Shows the price with all but the last two characters at 16dp
    fun showText(money:String,textView:TextView) {
        // Example: "12.50" has length 5, so the span covers indexes 0 to 3 ("12.") at 16 dip,
        // because the true flag means dip units. The last "50" keeps the TextView's own size. The
        // string needs at least two characters for the span end to be valid.
        val ss = SpannableString(money)
        ss.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            money.length - 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.text = ss
    }

}
