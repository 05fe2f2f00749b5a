/*
 * Keeps a default-goods bean given through setDefaultData and inflates the default email layout
 * for its holders. getItemCount returns 0, so RecyclerView creates no rows and the empty
 * onBindViewHolder is not reached.
 */
package com.cyverel.ka_cn.adapter.defau

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean

class DefaultEmailAdapter constructor(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var bean: HomeHotListBean.DataBean.DefaultGoodsBean? = null
    fun setDefaultData(bean: HomeHotListBean.DataBean.DefaultGoodsBean) {
        this.bean = bean
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_email_item)
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }
    override fun getItemCount(): Int {
        // The count ignores bean, so setDefaultData changes nothing on screen.
        return 0
    }
}
