/*
 * Shows image-choice rows for beans of type "wechat_img", with a single checked flag, is_check,
 * shared by all rows. A row shows a placeholder when its value is empty and the bean's image
 * otherwise. The current choice goes out through weixinClick as (name, image), or as ("", "") when
 * nothing is chosen. An image passed to setImage overrides the bean's value, forces the check on
 * and is reported again on every bind. Taps on the change text or the placeholder pass the
 * position to changeClick. Both callbacks are force-unwrapped, so setWeixin and setChange must be
 * called before "wechat_img" rows are bound.
 */
package com.cyverel.ka_cn.adapter.shop_adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.WeixinChange
import com.cyverel.baselibrary.presenter.view.clickview.WeixinClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

class WeixinAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>(){
    var changeClick: WeixinChange? =null
    var weixinClick: WeixinClick? =null
    var bean : List< ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>? = ArrayList()
    /**
     * Starts at 100; the first bind turns any value other than 1 into 0, so after that 0 means
     * unchecked and 1 means checked.
     */
    var is_check =100
    // 微信图片
    var weixin_image =""
    fun setData(bean :List< ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>){
        this.bean = bean
        notifyDataSetChanged()
    }
    fun setWeixin(weixinClick: WeixinClick){
        this.weixinClick = weixinClick
    }
    fun setChange(changeClick: WeixinChange){
        this.changeClick = changeClick
    }
    /**
     * A non-empty image takes priority over the bean's value both in binding and in the check
     * toggle.
     */
    fun setImage(image:String){
        this.weixin_image = image
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return  BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.weixin_item)
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // For example, 100 becomes 0 while 1 is kept, so a check made earlier survives a rebind.
        if(is_check != 1) is_check = 0
        if(bean!![position].type =="wechat_img"){
            holder.setVisibility(R.id.weixin_item_title_tv,View.VISIBLE)
            holder.setVisibility(R.id.weixin_item_relativeLayout,View.VISIBLE)
            holder.setVisibility(R.id.weixin_item_change_tv,View.VISIBLE)
            holder.setText(R.id.weixin_item_title_tv,bean!![position].title)
            // With no image there is nothing to choose, so the selection is cleared and an empty
            // choice is reported.
            if(bean!![position].value ==""){
                holder.setVisibility(R.id.weixin_item_change_tv,View.GONE)
                holder.setVisibility(R.id.weixin_item_image_iv,View.GONE)
                holder.setVisibility(R.id.weixin_item_no_image_iv,View.VISIBLE)
                weixinClick!!.weixinClick("","")
                is_check = 0
                holder.setVisibility(R.id.weixin_item_check_iv,View.GONE)
            }else{
                holder.setOnLineImage(R.id.weixin_item_image_iv,bean!![position].value)
                holder.setVisibility(R.id.weixin_item_change_tv,View.VISIBLE)
                holder.setVisibility(R.id.weixin_item_no_image_iv,View.GONE)
                holder.setVisibility(R.id.weixin_item_image_iv,View.VISIBLE)
                holder.setVisibility(R.id.weixin_item_check_relativeLayout,View.VISIBLE)
                // The icon follows the shared flag, so a row bound after a check shows as checked.
                holder.setOnLineImage(R.id.weixin_item_check_iv,if(is_check==1) R.mipmap.check else R.mipmap.no_check)
            }
            holder.setText(R.id.weixin_item_change_tv,bean!![position].title_right)
            holder.setText(R.id.weixin_item_name_tv,bean!![position].title_bottom)
            holder.itemView.findViewById<TextView>(R.id.weixin_item_change_tv).setOnClickListener {
                changeClick!!.weixinchange(position)
            }
            // Toggles the shared flag and reports the result immediately, without a rebind.
            holder.itemView.findViewById<RelativeLayout>(R.id.weixin_item_check_relativeLayout).setOnClickListener {
                if(is_check==0){
                    is_check =1
                    holder.setOnLineImage(R.id.weixin_item_check_iv,R.mipmap.check)
                    // For example, after setImage("x.jpg") checking reports (name, "x.jpg")
                    // instead of the bean's value.
                    if(weixin_image !=""){
                        weixinClick!!.weixinClick(bean!![position].name,weixin_image)
                    }else{
                        weixinClick!!.weixinClick(bean!![position].name,bean!![position].value)
                    }
                }else{
                    is_check =0
                    holder.setOnLineImage(R.id.weixin_item_check_iv,R.mipmap.no_check)
                    // Unchecking reports the same empty pair as a row without an image.
                    weixinClick!!.weixinClick("","")
                }

            }
            holder.itemView.findViewById<ImageView>(R.id.weixin_item_no_image_iv).setOnClickListener {
                changeClick!!.weixinchange(position)
            }
            holder.itemView.findViewById<ImageView>(R.id.weixin_item_image_iv).setOnClickListener {

            }
            // Runs after the branches above, so a local image replaces the placeholder and
            // overrides an unchecked state on every bind.
            if(weixin_image !=""){
                holder.setVisibility(R.id.weixin_item_no_image_iv,View.GONE)
                holder.setVisibility(R.id.weixin_item_image_iv,View.VISIBLE)
                holder.setVisibility(R.id.weixin_item_check_iv,View.VISIBLE)
                holder.setOnLineImage(R.id.weixin_item_image_iv,weixin_image)
                weixinClick!!.weixinClick(bean!![position].name,weixin_image)
                holder.setVisibility(R.id.weixin_item_check_relativeLayout,View.VISIBLE)
                is_check =1
                holder.setOnLineImage(R.id.weixin_item_check_iv,R.mipmap.check)
                holder.setVisibility(R.id.weixin_item_change_tv,View.VISIBLE)
            }
        }
    }

    /**
     * Counts all beans, including rows of other types, which stay bound but are not filled in.
     */
    override fun getItemCount(): Int = bean!!.size
}
