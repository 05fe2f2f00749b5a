/*
 * Binds a list of activity entries to rows showing time, title, content and an online image.
 * setBean replaces the whole list and refreshes every row. setOnClick registers the handler that
 * receives a tapped row's position. Both must be set before the list is shown or a row is tapped,
 * because listBeans and onclick are dereferenced with !!.
 */
package com.cyverel.module_message.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_message.R
import com.cyverel.module_message.data.bean.MessageActivityBean

class MessageActivityAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until setBean runs, and getItemCount then throws, so call setBean before
     * attaching the adapter.
     */
    var listBeans: List<MessageActivityBean.DataBeanX.ListBean.DataBean>?=null

    var onclick: OnClick?=null

    fun setBean(bean:List<MessageActivityBean.DataBeanX.ListBean.DataBean>){
        this.listBeans = bean
        notifyDataSetChanged()
    }

    fun setOnClick(click: OnClick){
        this.onclick = click
    }

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
    ): BaseViewHolder =
            BaseViewHolder.onCreatMyViewHolder(
                    context,
                    parent,
                    R.layout.message_activity_item
            )

    override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int
    ) {
        holder.setText(R.id.message_activity_item_time,listBeans!![position].begin_time)
        holder.setText(R.id.message_activity_item_title,listBeans!![position].title)
        holder.setText(R.id.message_activity_item_content,listBeans!![position].content)

        val image = holder.itemView.findViewById<ImageView>(R.id.message_activity_item_image)

        Log.e("onBindViewHolder",listBeans!![position].status.toString())

        // Status 0 dims the image to half opacity and shows the end marker; any other status
        // restores full opacity and hides it. Both branches set both values because recycled
        // holders keep the previous row's state.
        if (listBeans!![position].status == 0){
            image.alpha = 0.5f
            holder.setVisibility(R.id.message_activity_item_image_end,View.VISIBLE)
        }else{
            image.alpha = 1f
            holder.setVisibility(R.id.message_activity_item_image_end,View.GONE)
        }

        holder.setOnLineImage(R.id.message_activity_item_image,listBeans!![position].image)

        holder.itemView.setOnClickListener {
            // Passes the position bound at this time; it is not read again when the tap happens.
            onclick!!.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }
}
