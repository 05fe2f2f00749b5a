/*
 * Lists selectable options in a popup, each row showing the option's val text and a check image
 * when its key equals the adapter's key. setData supplies the options and setChose moves the
 * selection, and both redraw every row. A row tap only reports its position through the OnClick
 * listener, so the caller decides whether to call setChose.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

class DetailsSelectPopAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var bean: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX>? =
        null
    private var onClick: OnClick? = null
    var key = ""

    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    fun setChose(key: String) {
        this.key = key
        notifyDataSetChanged()
    }

    fun setData(bean: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX.OptionsBeanX>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context, parent,
            R.layout.details_select_pop_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val view = holder.itemView.findViewById<ImageView>(R.id.details_msg_pop_item_check)
        // Rows are recycled, so the check image is cleared first; otherwise a row could keep the
        // check of the option it showed before.
        Glide.with(context).clear(view)
        if (key == bean!![position].key) {
            Glide.with(context).load(R.mipmap.check).into(view)
        }
        // With no selection yet, the first option is shown as checked
        if (key == "" && position == 0) {
            Glide.with(context).load(R.mipmap.check).into(view)
        }
        holder.setText(R.id.details_msg_pop_item_name, bean!![position].`val`)
        holder.itemView.setOnClickListener { onClick!!.onClick(position) }
    }

    override fun getItemCount(): Int {
        // setData must run before the list is laid out, because a null option list throws here.
        return bean!!.size
    }
}
