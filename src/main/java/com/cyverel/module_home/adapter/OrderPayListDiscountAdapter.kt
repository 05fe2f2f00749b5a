/*
 * Lists discounted payment methods as rows with a name, a tip, a rounded background image, an icon
 * and a check mark. setList supplies the PaymentsData rows and setCheck the chosen id, and each
 * refreshes every row. A tap passes the row position to the DiscountPayClick registered through
 * setDiscountPayClick, which must be registered before any tap.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.DiscountPayClick
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.PaymentsData

class OrderPayListDiscountAdapter(private val context: Context): RecyclerView.Adapter<BaseViewHolder>() {
    private var list:List<PaymentsData>?=null
    private var onClick: DiscountPayClick? = null
    var id:String=""
    fun setDiscountPayClick(onClick: DiscountPayClick){
        this.onClick=onClick
    }
    fun setList(list:List<PaymentsData>){
        this.list=list
        notifyDataSetChanged()
    }
    fun setCheck(id:String){
        this.id=id
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.order_pay_list_pop_discount_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.order_pay_list_pop_item_text,list!![position].pay_shortname)
        holder.setText(R.id.order_pay_list_pop_item_sub_text,list!![position].special_tip_new)
        val image: ImageView = holder.getView(R.id.discount_item_bg) as ImageView
        // Glide loads the background image with its corners rounded by 15 pixels. The request is
        // tied to the ImageView, so a new load replaces an older one when a recycled row is
        // rebound.
        Glide.with(image).load(list!![position].paymentBackgroundImg).apply(RequestOptions.bitmapTransform(
            RoundedCorners(15))).into(image)
        holder.setOnLineImage(R.id.order_pay_list_pop_item_image,list!![position].image)
        // Unlike the plain payment list, "0" gets no special case here: a row is checked only when
        // its pay_id as text equals id.
        if (id==list!![position].pay_id.toString()){
            holder.setOnLineImage(R.id.order_pay_list_pop_item_check,R.mipmap.check)
        }else{
            holder.setOnLineImage(R.id.order_pay_list_pop_item_check,R.mipmap.no_check)
        }
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                onClick!!.discountPayClick(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return list!!.size
    }
}
