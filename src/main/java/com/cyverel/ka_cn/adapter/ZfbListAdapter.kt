/*
 * Lists accounts with avatar and nickname and marks one chosen row with a check image. The chosen
 * index starts as the first status-2 row that gets bound, can be replaced by setPosition, and is
 * reset with its counter by setData. Taps are only reported to zfbClick and move the mark only if
 * the caller then calls setPosition.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.zfbClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ZfbListBean

class ZfbListAdapter constructor(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var bean: List<ZfbListBean.DataBean.ListBean>? = null
    var zfbClick: zfbClick? = null
    /**
     * Chosen row index; 100 matches no row while the list holds 100 or fewer items.
     */
    var pos = 100
    /**
     * Counts status-2 rows bound since the last setData; only while it is 0 can a bind change pos.
     */
    var number = 0
    fun setData(bean: List<ZfbListBean.DataBean.ListBean>) {
        this.bean = bean
        // Both are reset so the new list can pick its own first status-2 row.
        pos = 100
        number = 0
        notifyDataSetChanged()
    }
    fun setClick(zfbClick: zfbClick){
        this.zfbClick = zfbClick
    }
    /**
     * Once a status-2 row has been bound, number is above 0, so later binds keep this position.
     */
    fun setPosition(position: Int){
        this.pos = position
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.zfb_list_pop_item)
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(R.id.zfb_list_pop_item_image,bean!![position].zfb_avatar)
        holder.setText(R.id.zfb_list_pop_item_name,bean!![position].zfb_nickname)
        // The first bound item with status 2 becomes the selected one
        if (bean!![position].zfb_status==2){
            // Rows bind lazily, so this is the first status-2 row seen on screen. For statuses 1,
            // 2, 2 bound in order, row 1 sets pos to 1, row 2 only raises number to 2, and row 1
            // shows the check.
            if (number==0){
                pos = position
            }
            number++
        }
        if (pos == position){
            holder.setOnLineImage(R.id.zfb_list_pop_item_chose_image,R.mipmap.check_green)
        }else{
            holder.setOnLineImage(R.id.zfb_list_pop_item_chose_image,R.mipmap.no_check_green)
        }
        holder.itemView.setOnClickListener {
           zfbClick!!.zfbClick(position)
        }
    }
    override fun getItemCount(): Int {
        return bean!!.size
    }
}
