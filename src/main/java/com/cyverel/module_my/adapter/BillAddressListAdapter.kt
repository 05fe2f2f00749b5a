/*
 * Shows saved billing addresses in a RecyclerView, one row per DataMidClass entry handed to
 * setListBeans, which swaps the whole list and redraws every row. Each row fills its text fields
 * from the entry and styles itself by is_default. Taps on the edit icon, the default-address area
 * and the delete text all go to the single PayMangerClick from setOnClick, tagged with the row
 * position and the code "1", "2" or "3". Both setters are expected to run before the list shows
 * and before any tap.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.PayMangerClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.BillAddressBean

class BillAddressListAdapter(val context:Context) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until setListBeans runs; getItemCount and binding dereference it with !!, so the
     * list has to be set before the adapter is attached.
     */
    private var listBeans:List<BillAddressBean.Data.CardBillingListBean.DataMidClass>?= null
    private var payClick: PayMangerClick?= null

    fun setListBeans(listBeans:List<BillAddressBean.Data.CardBillingListBean.DataMidClass>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }
    fun setOnClick( click: PayMangerClick) {
        payClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context,
            parent,
            R.layout.layout_bill_address_item
        )
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        holder.setText(R.id.bill_address_country_tex,listBeans!![position].country)
        holder.setText(R.id.bill_address_state_tex,listBeans!![position].state)
        // Joins two fields with a single space, so city "A" and address "B" show as "A B"; the
        // name on the next line is built the same way from first and last name.
        holder.setText(R.id.bill_address_city_and_detail_address_tex,listBeans!![position].city + " " +listBeans!![position].address)
        holder.setText(R.id.bill_address_name_tex,listBeans!![position].first_name + " "+listBeans!![position].last_name)
        holder.setText(R.id.bill_address_phone_tex,listBeans!![position].phone)
        holder.setText(R.id.bill_address_post_tex,listBeans!![position].zip_code)

        // 是否是默认地址
        if (listBeans!![position].is_default == 1) {
            (holder.itemView.findViewById<TextView>(R.id.bill_address_mark_tex) as TextView).visibility = View.VISIBLE
            // Both branches set the mark, the indent and the icon, because a recycled row keeps
            // whatever the previous bind left; the default row indents the country text by 14 and
            // the others by 42.
            margin(holder.itemView.findViewById(R.id.bill_address_country_tex), 14)
            holder.setOnLineImage(R.id.bill_address_default_address_img, com.cyverel.baselibrary.R.mipmap.blue_select)
        } else {
            (holder.itemView.findViewById<TextView>(R.id.bill_address_mark_tex) as TextView).visibility = View.GONE
            margin(holder.itemView.findViewById(R.id.bill_address_country_tex), 42)
            holder.setOnLineImage(R.id.bill_address_default_address_img, com.cyverel.baselibrary.R.mipmap.blue_unselect)
        }

        // 设置点击事件 - 编辑
        (holder.itemView.findViewById<ImageView>(R.id.bill_address_edit) as ImageView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the position captured at this bind, which refers to listBeans as it was
                // when the row was drawn.
                payClick!!.itemClick(position,"1")
            }
        })

        // 设置点击事件 - 设置成默认地址
        (holder.itemView.findViewById<RelativeLayout>(R.id.bill_address_default_address_rel) as RelativeLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                payClick!!.itemClick(position,"2")
            }
        })

        // 设置点击事件 - 删除地址
        (holder.itemView.findViewById<TextView>(R.id.bill_address_delete) as TextView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                payClick!!.itemClick(position,"3")
            }
        })

    }

    /**
     * Sets the left margin to l raw pixels and asks for a new layout; a view whose layout params
     * carry no margins is left as it is.
     */
    fun margin(v: View, l: Int) {
        if (v.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            (v.getLayoutParams() as ViewGroup.MarginLayoutParams).leftMargin = l
            v.requestLayout()
        }
    }
}
