/*
 * Fills RecyclerView rows with comment entries: each row shows the avatar (loaded by Glide), the
 * name, the time, a star rating with its numeric score, and the comment text, which folds after
 * five lines. A reply block appears only when the entry has reply text. setData replaces the whole
 * list and refreshes every row, and until it is called the list reports no items.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hedgehog.ratingbar.RatingBar
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.widgets.ExpandTextView
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.MyCommentListBean

class HomeCommentListAdapter : RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Stays null until setData is called, and getItemCount counts null as zero rows.
     */
    private var beans: ArrayList<MyCommentListBean.DataBean.ListBean>? = null
    private var click: ClickLinstener? = null
    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    fun setData(beans: ArrayList<MyCommentListBean.DataBean.ListBean>) {
        this.beans = beans
        notifyDataSetChanged()
    }

    fun setOnClick(click: ClickLinstener) {
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.home_comment_list_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The `!!` holds because rows are only bound when getItemCount is above zero, and that
        // needs setData to have set the list.
        val bean: MyCommentListBean.DataBean.ListBean = beans!![position]
        val avatar_img = holder.getView().findViewById(R.id.home_comment_list_item_avatar) as ImageView
        val star_level = holder.getView().findViewById(R.id.home_comment_list_item_star_level) as RatingBar
        val content = holder.getView().findViewById(R.id.home_comment_list_item_content) as TextView
        Glide.with(context).load(bean.getUser_img()).into(avatar_img)
        holder.setText(R.id.home_comment_list_item_nick_name, bean.getUser_name())
        holder.setText(R.id.home_comment_list_item_add_time, bean.getAdd_time())
        // One comment_rank feeds two views: the star widget gets it as a float, and the text view
        // gets it with a suffix, so a rank of 4 shows 4 stars and "4分".
        star_level.setStar(bean.getComment_rank().toFloat())
        holder.setText(R.id.home_comment_list_item_score_level, bean.getComment_rank().toString() + "分")
        // A new ExpandTextView is built on every bind. It folds after 5 lines, colours the toggle
        // text, and sets the fold and expand labels. show() then writes the comment into the
        // content TextView.
        val show: ExpandTextView =
            ExpandTextView(this.context).setMaxLine(5).setMargin(R.dimen.common_ten).setColorStr("#3B8CFE")
                .setFoldStr("收起").setExpandStr("展开")
        show.show(content, bean.getContent())

        // The else branch is needed because rows are recycled. Without GONE, a row that once
        // showed a reply would keep showing it for an entry that has no reply.
        if (bean.getRe_content() != null && bean.getRe_content()!!.length > 0) {
            holder.setVisibility(R.id.home_comment_list_item_receive_rel, View.VISIBLE)
            holder.setText(R.id.home_comment_list_item_receive_time, bean.getRe_add_time())
            holder.setText(R.id.home_comment_list_item_receive_content, bean.getRe_content())
        } else {
            holder.setVisibility(R.id.home_comment_list_item_receive_rel, View.GONE)
        }
    }

    override fun getItemCount(): Int {
        return if (beans == null) 0 else beans!!.size
    }
}
