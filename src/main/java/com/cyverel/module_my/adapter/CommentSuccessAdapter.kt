/*
 * Binds one of two goods lists into the same row layout, choosing by the type string. With "1" it
 * shows the wait-to-comment list and a comment button; with any other value it shows the
 * recommendation list, a price text and a tap that opens goods details through ARouter.
 * setListData sets both lists, the type and the OrderClick callback together, then redraws.
 * getItemCount, onBindViewHolder and the button handler all read that shared type.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CommentSuccessBean

import java.util.ArrayList

class CommentSuccessAdapter(var context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    var waitBeans:ArrayList<CommentSuccessBean.DataBean.WaitCommnetListBean>?=null
    var recommendBeans:ArrayList<CommentSuccessBean.DataBean.ReleGoodsRrecommendBean>?=null
    var click:OrderClick?=null
    /**
     * Defaults to "1", so before setListData runs the count comes from waitBeans, which is still
     * null and yields zero rows.
     */
    var type = "1";

    fun setListData(waitBeans:ArrayList<CommentSuccessBean.DataBean.WaitCommnetListBean>, recommendBeans:ArrayList<CommentSuccessBean.DataBean.ReleGoodsRrecommendBean>, type:String, click:OrderClick){
        this.waitBeans = waitBeans
        this.recommendBeans = recommendBeans
        this.type = type
        this.click = click
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.comment_success_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val goodsImage = holder.view.findViewById<ImageView>(R.id.comment_success_item_goods_img);
        val commentBtn = holder.view.findViewById<Button>(R.id.comment_success_item_comment_btn);
        val goodsItem = holder.view.findViewById<RelativeLayout>(R.id.comment_success_item_goods_item);
        if(type == "1"){
            val waitBean = waitBeans!![position];
            holder.setText(R.id.comment_success_item_goods_name,waitBean.goods_name);
            // RoundedCorners takes its radius in pixels, so thumbnail corners are 10px whatever
            // the screen density.
            var options = RequestOptions.bitmapTransform(RoundedCorners(10))
            Glide.with(context).load(waitBean.goods_thumb).apply(options).into(goodsImage);
        }
        else{
            val recommendBean = recommendBeans!![position];
            holder.setText(R.id.comment_success_item_goods_name,recommendBean.goods_name);
            var options = RequestOptions.bitmapTransform(RoundedCorners(10))
            Glide.with(context).load(recommendBean.goods_thumb).apply(options).into(goodsImage);
            holder.setText(R.id.comment_success_item_total_text,recommendBean.user_price_format);
            // Passes the goods id as a string under the "gid" key to the details route; the list
            // is read again at tap time, so the id comes from whatever recommendBeans holds then.
            goodsItem.setOnClickListener {
                ARouter.getInstance()
                .build("/Shopdetails/Shopdetails")
                .withString("gid", recommendBeans!![position].goods_id.toString())
                .navigation();
            }
        }
        // Both branches share this button listener, which returns the row position together with
        // the current type so the OrderClick receiver can tell which list the index belongs to.
        commentBtn.setOnClickListener {
            click!!.onClick(position,type);
        }

        // Visibility is set on every bind because rows are recycled: after setListData changes the
        // type, a reused row would otherwise keep the other mode's button or price text.
        if(type == "1"){
            holder.setVisibility(R.id.comment_success_item_comment_btn, View.VISIBLE);
            holder.setVisibility(R.id.comment_success_item_total_text, View.GONE);
        }
        else{
            holder.setVisibility(R.id.comment_success_item_comment_btn, View.GONE);
            holder.setVisibility(R.id.comment_success_item_total_text, View.VISIBLE);
        }
    }

    override fun getItemCount(): Int {
        return if(type == "1") (waitBeans?.size?:0) else (recommendBeans?.size?:0);
    }

}
