/*
 * Renders the user's comments with title, text, date, numeric rank, a text label for the rank, a
 * star rating and an optional service reply. setList swaps in a new list and redraws; until it
 * runs, beans is null and getItemCount throws. Every bind reads formated_add_time and comment_rank
 * without guarding them, so both must be present and well formed.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hedgehog.ratingbar.RatingBar
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.MyCommentBean

class MyCommentAdapter(context: Context): RecyclerView.Adapter<BaseViewHolder>() {
    var beans: List<MyCommentBean.CommentListBean>? = null
    var context: Context
    init {
        this.context=context
    }
    fun setList(list: List<MyCommentBean.CommentListBean>){
        this.beans=list
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.my_comment_item)
    }

    //绑定数据
    override fun onBindViewHolder(holder:BaseViewHolder, position:Int) {
        // Keeps only the first ten characters of the timestamp; a sixteen-character value keeps
        // characters 0 to 9, and a value shorter than ten throws.
        var s: String = beans!![position].formated_add_time!!
        s = s.substring(0, 10)
        holder.setText(R.id.comment_item_title,beans!![position].cmt_name)
        holder.setText(R.id.comment_item_content_tv,beans!![position].content)
        holder.setText(R.id.comment_item_time, s)
        holder.setText(R.id.comment_item_number,beans!![position].comment_rank)
        val stringTv: TextView = holder.itemView.findViewById(R.id.comment_item_service_tv)
        // The reply text goes into comment_item_service, but visibility is toggled on
        // comment_item_service_tv.
        if (beans!![position].reply_content!=null){
            holder.setText(R.id.comment_item_service,beans!![position].reply_content)
            stringTv.setVisibility(View.VISIBLE)
        }else{
            stringTv.setVisibility(View.GONE)
        }
        // Ranks "1" to "5" each pick a label; any other rank leaves comment_item_content as it
        // was.
        if (beans!![position].comment_rank=="1"){
            holder.setText(R.id.comment_item_content,"特别差劲")
        }else if (beans!![position].comment_rank=="2") {
            holder.setText(R.id.comment_item_content,"很差劲")
        }else if(beans!![position].comment_rank=="3") {
            holder.setText(R.id.comment_item_content,"一般")
        }else if(beans!![position].comment_rank=="4"){
            holder.setText(R.id.comment_item_content,"总体满意")
        }else if(beans!![position].comment_rank=="5"){
            holder.setText(R.id.comment_item_content,"非常好")
        }

        // The rank string is parsed for the star count, so "4" yields four stars and a non-numeric
        // rank throws.
        var intValue: Int = beans!![position].comment_rank.toInt()
        val star: RatingBar = holder.itemView.findViewById<RatingBar>(R.id.comment_item_image)
        star.setStar(intValue)
    }

    //列表长度
    override fun getItemCount(): Int {
        return beans!!.size
    }
}
