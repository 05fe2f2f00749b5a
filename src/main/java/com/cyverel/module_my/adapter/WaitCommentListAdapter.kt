/*
 * Lists orders for commenting, loading each goods thumbnail with rounded corners and showing the
 * order number, name, quantity and total in the order's currency. setListBeans stores the list, a
 * type that picks which action button every row shows, and the OrderClick callback, then rebinds
 * all rows. Button taps go back through the callback as the row position plus "1" or "2".
 * getItemCount returns 0 while no list is set, so no row binds before setListBeans.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CommentListBean

class WaitCommentListAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var beans : ArrayList<CommentListBean.DataBean.CommentListClass.DataClass>? = null
    var click : OrderClick? = null
    var type : String? = null

    fun setListBeans(beans: ArrayList<CommentListBean.DataBean.CommentListClass.DataClass>, click: OrderClick, type: String) {
        this.beans = beans
        this.type = type
        this.click = click
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.layout_comment_list_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val dc = beans!![position]
        val view = holder.view.findViewById<ImageView>(R.id.my_comment_item_goods_image)
        // Corner radius is 10 px; the next call adds caching of both source and transformed images
        // and turns off hardware bitmaps on this same options object.
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))
        options.diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()
        Glide.with(context).load(dc.goods_thumb).apply(options).into(view)
        holder.setText(R.id.my_comment_item_order_sn, "订单编号:${dc.order_sn}")
        holder.setText(R.id.my_comment_item_goods_name, "${dc.goods_name}")
        holder.setText(R.id.my_comment_item_goods_number, "数量:${dc.goods_number}")
        // The total reads as the currency's en_name, a space, then symbol and fee run together,
        // e.g. "USD $12.00".
        holder.setText(R.id.my_comment_item_total, "${dc.currency_info.en_name} ${dc.currency_info.symbol}${dc.total_fee}")
        // Only type "1" shows the go-comment button; any other value, including null, shows the
        // look-out button instead.
        if(type == "1"){
            holder.setVisibility(R.id.my_comment_item_go_comment, View.VISIBLE)
            holder.setVisibility(R.id.my_comment_item_look_out, View.GONE)
        }else{
            holder.setVisibility(R.id.my_comment_item_go_comment, View.GONE)
            holder.setVisibility(R.id.my_comment_item_look_out, View.VISIBLE)
        }
        val button = holder.view.findViewById<Button>(R.id.my_comment_item_go_comment)
        val button1 = holder.view.findViewById<Button>(R.id.my_comment_item_look_out)
        // Both buttons get listeners whatever their visibility, but the GONE one receives no taps;
        // "1" reports the go-comment button and "2" the look-out button.
        button.setOnClickListener {
            click!!.onClick(position, "1")
        }
        button1.setOnClickListener {
            click!!.onClick(position, "2")
        }
    }

    override fun getItemCount(): Int {
        return beans?.size ?: 0
    }
}
