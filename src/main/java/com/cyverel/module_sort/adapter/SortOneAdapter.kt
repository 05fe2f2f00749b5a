/*
 * Lists the top-level categories of a SortBean and keeps one of them selected through the check
 * flag stored on each category item. A tap sets only the tapped item's flag, rebinds the list, and
 * then passes the position to the ClickLinstener. Binding reads the flag to style the row: a
 * checked row gets blue text on white with the indicator view shown, and any other row gets black
 * text on gray with the indicator hidden.
 */
package com.cyverel.module_sort.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.module_sort.R
import com.cyverel.module_sort.data.bean.SortBean

class SortOneAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {


    private var click: ClickLinstener? = null

    fun setClick(onClick: ClickLinstener) {
        this.click = onClick
    }
    var bean: SortBean.DataBean? = null

    fun setData(bean: SortBean) {
        this.bean = bean.data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.sort_one_item)
    }

    override fun getItemCount(): Int {
        return bean!!.category.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // Looked up outside holder.run so both styling branches can toggle the indicator's
        // visibility.
        val tv = holder.itemView.findViewById<View>(R.id.sort_one_item_view) as TextView

        holder.run {
            setText(R.id.sort_one_item_tv, bean!!.category[position].cat_name)

            itemView.setOnClickListener {

                // Only the tapped category stays checked
                for (i in 0 until bean!!.category.size) {
                    bean!!.category[i].check = false
                    notifyDataSetChanged()
                }

                bean!!.category[position].check = true

                // Rebinding makes every row restyle from the updated flags.
                notifyDataSetChanged()

                // The listener runs after the flags change, so it sees the new selection.
                click!!.clickLinstener(position)
            }
            // check is nullable, and both null and false fall into the unselected branch, which is
            // why a fresh list shows no row as selected.
            if (bean!!.category[position].check != null && bean!!.category[position].check != false) {
                setColor(R.id.sort_one_item_tv, com.cyverel.baselibrary.R.color.Blue)
                // Both branches set color, background and visibility, because a recycled holder
                // would otherwise keep the previous row's styling.
                itemView.setBackgroundResource(com.cyverel.baselibrary.R.color.White)
                tv.visibility = View.VISIBLE
            } else {
                setColor(R.id.sort_one_item_tv, com.cyverel.baselibrary.R.color.Black_One)
                itemView.setBackgroundResource(com.cyverel.baselibrary.R.color.Gray_Fifteen)
                tv.visibility = View.GONE
            }
        }
    }

}
