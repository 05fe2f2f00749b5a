/*
 * Renders the input fields of one order's goods as rows, each with a title and either a text value
 * or an image plus caption. setData stores the order and refreshes all rows. Binding re-reads
 * goods_input at each position, and getItemCount dereferences the data with !!, so setData must
 * run before layout. A tap on a row whose image is showing opens that image through the ARouter
 * route "/Image/image", passing its address as "image".
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.OrderBean

class OrderGoodsInputAdapter(var context: Context): RecyclerView.Adapter<BaseViewHolder>(){
    var bean:OrderBean.DataBean?=null
    fun setData(bean:OrderBean.DataBean){
        this.bean=bean
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.order_goods_input_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.order_goods_input_item_title,bean!!.goods_input[position].title)
        val image=holder.itemView.findViewById<ImageView>(R.id.order_goods_input_item_iv)
        // Both branches set visibility, text and color, since a recycled row keeps whatever an
        // earlier bind left on it; a zfb_scan row shows the avatar and nickname taken from
        // defaultX.
        if (bean!!.goods_input[position].type=="zfb_scan"){
            holder.setVisibility(R.id.order_goods_input_item_iv,View.VISIBLE)
            holder.setOnLineImage(R.id.order_goods_input_item_iv,bean!!.goods_input[position].defaultX.zfb_avatar)
            holder.setText(R.id.order_goods_input_item_tv,bean!!.goods_input[position].defaultX.zfb_nickname)
            holder.setColor(R.id.order_goods_input_item_tv,com.cyverel.baselibrary.R.color.Black_One)
        }else{
            holder.setVisibility(R.id.order_goods_input_item_iv,View.GONE)
            holder.setText(R.id.order_goods_input_item_tv,bean!!.goods_input[position].value_text)
            holder.setColor(R.id.order_goods_input_item_tv,com.cyverel.baselibrary.R.color.Black_One)
        }
        // This check runs after the if/else, so a wechat_img row first falls into the else branch
        // and is then overridden here. It shows the image loaded from value_text, a fixed caption
        // and the Blue_Seven color.
        if (bean!!.goods_input[position].type=="wechat_img"){
            holder.setVisibility(R.id.order_goods_input_item_iv,View.VISIBLE)
            holder.setOnLineImage(R.id.order_goods_input_item_iv,bean!!.goods_input[position].value_text)
            holder.setText(R.id.order_goods_input_item_tv,"图片已上传，点击可查看")
            holder.setColor(R.id.order_goods_input_item_tv,com.cyverel.baselibrary.R.color.Blue_Seven)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.order_goods_input_item_ll).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Navigation depends on the image's visibility at tap time, so only rows whose
                // icon the bind made visible open the viewer.
                if (bean!!.goods_input[position].type=="zfb_scan"&&image.visibility==View.VISIBLE){
                    ARouter.getInstance().build("/Image/image")
                        .withString("image",bean!!.goods_input[position].defaultX.zfb_avatar).navigation()
                }
                if (bean!!.goods_input[position].type=="wechat_img"&&image.visibility==View.VISIBLE){
                    ARouter.getInstance().build("/Image/image")
                        .withString("image",bean!!.goods_input[position].value_text).navigation()
                }
            }

        })
    }

    override fun getItemCount(): Int {
        return bean!!.goods_input.size
    }
}
