/*
 * Lists the step prices in a shop's detail data. For each stepPriceList entry it shows a threshold
 * label and a discount label, both built from fixed text around the entry's numbers.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

class ShopDetailsStepAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    private var bean: ShopDetailsBean.DataBean? = null

    fun setBean(bean: ShopDetailsBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.shop_details_xianshi_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A min_price of 0 gets a fixed label with no amount. Otherwise the label joins the fixed
        // prefix, the amount and defaultCurrency.en_name with no spaces; for example, 100 gives
        // the prefix, then 100, then the currency name.
        if (bean!!.stepPriceList[position].min_price == 0) {
            holder.setText(R.id.shop_details_item_tv, "下单满减")
        } else {
            holder.setText(
                R.id.shop_details_item_tv, "满" + bean!!.stepPriceList[position].min_price
                        + bean!!.defaultCurrency.en_name
            )
        }
        holder.setText(R.id.shop_details_item_discount_tv, "享" + bean!!.stepPriceList[position].discount + "折")
    }

    override fun getItemCount(): Int {
        return bean!!.stepPriceList.size
    }
}
