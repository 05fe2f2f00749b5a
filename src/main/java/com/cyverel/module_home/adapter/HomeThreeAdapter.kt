/*
 * Shows recommended categories as rows, each with a banner image above a horizontal list of that
 * category's child categories. A HomeThreeItemAdapter renders that inner list, and setBean
 * supplies the data and redraws all rows.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.pelberix.baselibrary.widgets.HomeSpaceItemDecoration
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeNewBean

class HomeThreeAdapter(context: Context) :RecyclerView.Adapter<BaseViewHolder>(){
    var context: Context = context
    private var bean: HomeNewBean.DataBean?=null;
    fun setBean(bean: HomeNewBean.DataBean){
        this.bean=bean;
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context!!,
            parent,
            R.layout.home_three_item_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(R.id.home_three_item_item_image,bean!!.recommendCats[position].bannerImgSrc);
        var home_three_item_item_recycleview:RecyclerView=holder.itemView.findViewById(R.id.home_three_item_item_recycleview)
        // A fresh child adapter and layout manager are built on every bind, so a recycled row
        // always shows the child_cat list of its new position.
        var adapter: HomeThreeItemAdapter =HomeThreeItemAdapter(context);
        var layoutManager: LinearLayoutManager = LinearLayoutManager(context);
        layoutManager.orientation = RecyclerView.HORIZONTAL;
        // Decorations stay attached to a recycled RecyclerView, so this check adds
        // HomeSpaceItemDecoration(10) only once instead of stacking another one on each bind.
        if (home_three_item_item_recycleview.itemDecorationCount == 0) {
            home_three_item_item_recycleview.addItemDecoration(
                HomeSpaceItemDecoration(
                    10
                )
            )
        }
        adapter.setBean(bean!!.recommendCats[position].child_cat);
        home_three_item_item_recycleview.setLayoutManager(layoutManager)
        home_three_item_item_recycleview.adapter= adapter;
    }

    override fun getItemCount(): Int {
        return bean!!.recommendCats.size
    }
}
