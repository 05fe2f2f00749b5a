/*
 * Lists the step prices of a ShopDetailsBean DataBean, one row per stepPriceList entry. Each row
 * has a threshold line and a discount line. The unit text en_name is read from SPUtils once in
 * init and appended after each nonzero threshold. setBean must be called before binding, because
 * bean is read with !!.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.pelberix.baselibrary.widgets.BaseViewHolder.Companion.onCreatMyViewHolder
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.ShopDetailsBean.DataBean

/**
 * 详情
 */
class ShopDetailsAdapter(val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var bean: DataBean? = null
    var en_name: String = ""

    fun setBean(bean: DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    init {
        en_name = SPUtils.get(context, "en_name", "") as String
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreatMyViewHolder(
            context,
            parent,
            R.layout.shop_details_xianshi_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A zero min_price gets a fixed label with no amount. Otherwise, for min_price 100, the
        // row reads 满100 followed by en_name.
        if (bean!!.stepPriceList[position].min_price == 0) {
            holder.setText(R.id.shop_details_item_tv, "下单满减")
        } else {
            holder.setText(
                R.id.shop_details_item_tv, "满" + bean!!.stepPriceList[position].min_price
                        + "$en_name"
            )
        }

        // The discount value is placed between the two characters, so a discount of 8 reads 享8折.
        holder.setText(
            R.id.shop_details_item_discount_tv,
            "享" + bean!!.stepPriceList[position].discount + "折"
        )
    }

    override fun getItemCount(): Int {
        return bean!!.stepPriceList.size
    }
}
