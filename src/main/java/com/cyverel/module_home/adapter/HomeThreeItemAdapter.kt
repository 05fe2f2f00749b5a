/*
 * Renders child categories as cells with an online image and a name. A tap opens the
 * /Sortlist/sortlist route with that category's cat_id and cat_name, the same route and extra keys
 * that the cate_list jump in HomeSixAdapter uses. The list comes from setBean, which
 * HomeThreeAdapter calls for each row it binds.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeNewBean

class HomeThreeItemAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var context: Context = context
    private var bean: List<HomeNewBean.DataBean.RecommendCatsBean.ChildCatBean>? = null
    fun setBean(bean: List<HomeNewBean.DataBean.RecommendCatsBean.ChildCatBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context!!,
            parent,
            R.layout.home_three_item_item_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(R.id.home_three_item_item_item_image,bean!![position].catImgSrc);
        holder.setText(R.id.home_three_item_item_item_name,bean!![position].cat_name);
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id", bean!![position].cat_id.toString())
                    .withString("title", bean!![position].cat_name)
                    .navigation();
            }

        })
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
