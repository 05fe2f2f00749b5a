/*
 * Shows a list of orders awaiting receipt confirmation, one row each with order number, product,
 * face value, quantity, total price and a selection icon. setListBeans stores the list and an
 * optional click callback, then redraws every row. The first row is always selected and ignores
 * taps. The row at position 1 also shows a header with the count of remaining orders. Tapping any
 * other row flips its bean's selection and reports the position to the callback.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.SureOrderBean

class SureManyOrderAdapter(val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {


    /**
     * Null until setListBeans runs, and getItemCount and onBindViewHolder dereference it with !!,
     * so the list must be supplied before the adapter is asked for its count.
     */
    private var listBeans: List<SureOrderBean.DataBean>? = null
    private var itemClick: OrderClick? = null

    fun setListBeans(
        listBeans: List<SureOrderBean.DataBean>,
        itemClick: OrderClick? = null
    ) {
        this.listBeans = listBeans
        this.itemClick = itemClick
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context,
            parent,
            R.layout.sure_many_order_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, point: Int) {
        val bean = listBeans!![point]
        // Set on every bind, so the first order always shows as selected whatever its bean held
        // before.
        if (point == 0) {
            bean.isSelect= true
        }
        if (point == 1) {
            holder.getView()
                .findViewById<TextView>(R.id.sure_many_order_section_title).apply {
                    visibility = View.VISIBLE
                    val string =
                        SpannableString("还有${listBeans!!.size - 1}笔订单待确认收货，可批量确认收货")
                    // The colored span runs from index 2, just past the two-character prefix, to
                    // the full-width comma, so a count of any number of digits stays covered; with
                    // three orders left it colors 3笔订单待确认收货.
                    val spanEnd = string.indexOf("，")
                    string.setSpan(
                        ForegroundColorSpan(Color.parseColor("#3B8CFE")),
                        2,
                        spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text = string
                }
        } else {
            // A recycled holder may last have been bound at position 1, so the header is hidden
            // explicitly on every other row.
            holder.setVisibility(R.id.sure_many_order_section_title, View.GONE)
        }
        holder.setText(R.id.sure_receive_order_sn_tex, "订单编号: ${bean.order_sn}")
        holder.setText(R.id.sure_receive_goods_title, bean.goods_name)
        holder.setText(R.id.sure_receive_goods_face_value, "面值: ${bean.goods_price}")
        holder.setText(R.id.sure_receive_goods_count, "数量: ${bean.goods_number}")
        holder.setText(
            R.id.sure_receive_goods_price,
            "${bean.currency_info.en_name} ${bean.currency_info.symbol}${bean.total_fee}"
        )
        // The same options, with 10-pixel rounded corners and a gray placeholder, serve both the
        // product image and the selection icon.
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))
            //磁盘缓存策略
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .disallowHardwareConfig()
            .placeholder(R.mipmap.lion_gray)

        val image = holder.getView().findViewById<ImageView>(R.id.sure_receive_goods_image)
        Glide.with(context).load(bean.goods_img).apply(options).into(image)
        val selectImage = holder.getView().findViewById<ImageView>(R.id.sure_receive_select_image)
        if (bean.isSelect) {
            Glide.with(context).load(R.mipmap.blue_select).apply(options).into(selectImage)
        } else {
            Glide.with(context).load(R.mipmap.blue_unselect).apply(options).into(selectImage)
        }
        holder.getView().setOnClickListener {
            // The first row cannot be toggled, which matches the selection forced on it during
            // bind.
            if (point==0){
                return@setOnClickListener
            }
            // This changes the caller's bean directly, so the selection is kept in the list passed
            // to setListBeans and survives rebinding; the full refresh redraws the icon before the
            // callback gets the position.
            bean.isSelect = !bean.isSelect
            notifyDataSetChanged()
            itemClick?.onClick(point, "3")
        }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }


}
