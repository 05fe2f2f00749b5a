/*
 * Lists option values with a check mark on the chosen one. setData supplies the options, and
 * setValue records the chosen value and redraws every row. A row tap only reports its position to
 * the ClickLinstener. The mark moves only after setValue is called with the new value.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean

class HotListSelectAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {


    private var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean.OptionsBean>? =
        null

    /**
     * Each option's val is compared with this by equality. The empty string means nothing has been
     * chosen yet.
     */
    var select_value: String = ""

    fun setOnClick(onClick: ClickLinstener) {
        this.onClick = onClick
    }

    private var onClick: ClickLinstener? = null

    fun setData(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean.OptionsBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setValue(value: String) {
        select_value = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.details_select_pop_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val select_iv = holder.itemView.findViewById<ImageView>(R.id.details_msg_pop_item_check)
        holder.setText(R.id.details_msg_pop_item_name, bean!![position].`val`)
        // If two options share the same val, both rows show the check mark.
        if (select_value == bean!![position].`val`) {
            Glide.with(context).load(R.mipmap.check).into(select_iv)
        // With nothing selected yet, the first option is shown as checked
        } else if (select_value == "" && position == 0) {
            Glide.with(context).load(R.mipmap.check).into(select_iv)
        } else {
            // Holders are recycled, so the image has to be cleared. Otherwise a reused row could
            // keep an earlier check mark.
            Glide.with(context).clear(select_iv)
        }
        holder.itemView.setOnClickListener {
            onClick!!.clickLinstener(position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
