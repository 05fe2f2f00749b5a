/*
 * Lists growth value records in a RecyclerView. setListBeans replaces the data and rebinds every
 * row. Each row shows the type name, the creation time and the grow value, with a color picked by
 * its sign.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.GrowthValueBean

class GrowthValueDetailAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Null until setListBeans runs, and every reader uses !!, so the data must be set before the
     * list is shown.
     */
    private var listBeans: List<GrowthValueBean.DataBean.GrowthValueListData.DataBeanX>? = null
    fun setListBeans(listBeans: List<GrowthValueBean.DataBean.GrowthValueListData.DataBeanX>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.growth_value_details_item)!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {


        holder.setText(R.id.growth_value_title_tex, listBeans!![position].type_name)
        holder.setText(R.id.growth_value_time_tex, listBeans!![position].create_time)
        holder.setText(R.id.growth_value_money_tex, listBeans!![position].grow)
        // grow is a string, so the sign test is textual: "-5" gets XD_Black_THREE, while "10",
        // "+10" or "0" get red_twelve. Both branches set a color, so a recycled row never keeps
        // its old one.
        if (listBeans!![position].grow.startsWith("-")){
            holder.setColor(R.id.growth_value_money_tex,R.color.XD_Black_THREE)
        }else{
            holder.setColor(R.id.growth_value_money_tex,R.color.red_twelve)
        }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }
}
