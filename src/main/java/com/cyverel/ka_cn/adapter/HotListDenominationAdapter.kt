/*
 * Shows denomination options for a hot-list goods entry and lets the user mark one at a time
 * through each item's check flag. Binding draws a row from the item's amount, unit, check flag and
 * goodsJingBaoJia label. A tap clears every flag, sets the tapped item's flag, reports it through
 * the OnDiscountClick listener and redraws. The flags are written into the list passed to
 * setListBeans, so the caller's objects carry the selection.
 */
package com.cyverel.ka_cn.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean

/**
 * 面额adapter
 *
 */
class HotListDenominationAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean>? =
        null
    private var onClick: OnDiscountClick? = null
    var en_name = ""
    var symbol = ""

    init {
        en_name = SPUtils.get(context, "en_name","") as String
        symbol = SPUtils.get(context, "symbol","") as String
    }

    fun setListBeans(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setOnClick(onClick: OnDiscountClick) {
        this.onClick = onClick
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context, parent,
            R.layout.hot_list_item
        )
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        //面额
        holder.setText(R.id.hot_list_item_Virtual_price, bean!![position].mixGoodsMoney.toString() + bean!![position].goodsUnit.toString())
        // An amount of "1" replaces the amount-plus-unit text set just above, so mixGoodsMoney "1"
        // shows "自定义金额" rather than "1" and its unit.
        if (bean!![position].mixGoodsMoney == "1"){
            holder.setText(R.id.hot_list_item_Virtual_price, "自定义金额")
        }
        // A null flag counts as unselected, so items never tapped get the unselected background
        // and Black_One text.
        if (bean!![position].check == null || bean!![position].check == false) {
            holder.setBackGround(
                R.id.hot_list_item_relativeLayout,
                R.drawable.hot_type_no_background
            )
            holder.setColor(R.id.hot_list_item_Virtual_price, R.color.Black_One)
        } else {
            holder.setBackGround(
                R.id.hot_list_item_relativeLayout,
                R.drawable.hot_type_yes_background
            )
            holder.setColor(R.id.hot_list_item_Virtual_price, R.color.Blue)
        }
        //标签
        if (!TextUtils.isEmpty(bean!![position].goodsJingBaoJia)) {
            holder.setVisibility(R.id.hot_list_item_mark, View.VISIBLE)
            holder.setText(R.id.hot_list_item_mark, bean!![position].goodsJingBaoJia)
        } else {
            holder.setVisibility(R.id.hot_list_item_mark, View.GONE)
        }
        holder.itemView.setOnClickListener {
            // Clearing every flag before setting the tapped one keeps at most one item checked
            // after a tap.
            for (i in bean!!.indices) {
                bean!![i].check=false
                notifyDataSetChanged()
            }
            bean!![position].check=true
            onClick!!.discountClick(position, bean!![position].goodsId.toString())
            notifyDataSetChanged()
        }


    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
