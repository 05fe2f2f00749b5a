/*
 * Binds a list of order records to record_item rows in a RecyclerView. setListBeans swaps in the
 * data and refreshes the list, then onBindViewHolder fills each row from its DataBeanX and styles
 * the status label and action button from order_status_str. In that list, index 0 is shown as the
 * status text, index 1 can become the button label and index 2 is compared against status codes.
 * Row taps and confirm-button taps go to the OrderClick given to setOnClick, the copy link puts
 * the order number on the clipboard, and the action button may open the goods detail route through
 * ARouter. setListBeans must be called before the list is laid out, because getItemCount reads
 * listBeans with !!.
 */
package com.cyverel.module_record.adapter

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.RecordBean
import com.briberix.baselibrary.widgets.CustomTextView

class RecordFinishAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var listBeans //清单数据
            : List<RecordBean.DataBean.UserOrderListBean.DataBeanX>? = null
    /**
     * Gets onClick(position) for row taps and onClick(position, "2") for confirm-button taps, so
     * it must be set before any row is tapped.
     */
    private var onClick: OrderClick? = null

    fun setListBeans(listBeans: List<RecordBean.DataBean.UserOrderListBean.DataBeanX>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    fun setOnClick(onClick: OrderClick) {
        this.onClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.record_item)
    }
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders stay out of the recycle pool because several branches below change button
        // colour, background, text or visibility only in some cases and never restore the layout
        // defaults.
        holder.setIsRecyclable(false)
        holder.setText(R.id.record_item_record_number_tv,"订单编号:"+listBeans!![position].order_sn)
        holder  .setText(R.id.record_item_title,listBeans!![position].goods_name)
        holder.setText(R.id.record_item_symbol,listBeans!![position].currency_info.en_name+" "+listBeans!![position].currency_info.symbol)
        // The unit price is shown after the currency's en_name and symbol, joined with no space
        // before the amount.
        holder .setText(R.id.record_item_shop_price,listBeans!![position].currency_info.en_name+" "+listBeans!![position].currency_info.symbol +""+ listBeans !![position].goods_price.toString())
        // total_fee goes through showText, so all but its last two characters are enlarged.
        showText(listBeans!![position].total_fee,holder.itemView.findViewById(R.id.record_item_total_price))
        holder.setText(R.id.record_item_shop_number,'x'+(listBeans!![position].goods_number).toString())

        holder .setText(R.id.record_item_status,("${listBeans!![position].order_status_str[0]}").toString())

        holder.setText(R.id.record_item_shop_number,'x'+(listBeans!![position].goods_number).toString())

        holder.setOnLineImage(R.id.record_item_image,listBeans!![position].app_goods_thumb)
        val recordBtn: TextView = holder.itemView.findViewById(R.id.record_item_btn)

        // Cancelled ("已取消") and completed ("已完成") statuses turn the label Black_One, and every
        // other status keeps the layout's colour.
        if ((listBeans!![position].order_status_str[0]).toString()=="已取消"){
            holder.setColor(R.id.record_item_status,com.cyverel.baselibrary.R.color.Black_One)
        }else if ((listBeans!![position].order_status_str[0]).toString()=="已完成"){
            holder.setColor(R.id.record_item_status,com.cyverel.baselibrary.R.color.Black_One)
        }


        // The first match wins. A "去支付" label gets the payment background, codes 005 or 006 or an
        // after-sale label get black text on the cancel background, and anything else is blue on
        // record_btn_next.
        if ((listBeans!![position].order_status_str[1]).toString()=="去支付") {
            recordBtn
                .setBackgroundResource(com.cyverel.baselibrary.R.drawable.record_btn_payment)
        }else if ((listBeans!![position].order_status_str[2]).toString()=="005" ){
            holder.setColor(R.id.record_item_btn,R.color.Black)
                recordBtn
                    .setBackgroundResource(R.drawable.order_details_cancel_background)
        }else if ((listBeans!![position].order_status_str[2]).toString()=="006" ){
                holder.setColor(R.id.record_item_btn,R.color.Black)
                recordBtn
                    .setBackgroundResource(R.drawable.order_details_cancel_background)
        }else if  ((listBeans!![position].order_status_str[1]).toString()=="申请售后" ){
            holder.setColor(R.id.record_item_btn,R.color.Black)
            recordBtn
                .setBackgroundResource(R.drawable.order_details_cancel_background)
        } else{
                holder.setColor(R.id.record_item_btn,com.cyverel.baselibrary.R.color.Blue)
            recordBtn
                    .setBackgroundResource(com.cyverel.baselibrary.R.drawable.record_btn_next)
        }


        // Codes 001, 002, 005 and 008 show the label at index 1. Otherwise, when is_spike is not
        // "1" and is_jump is not "0", the button becomes "再来一单" in blue and overrides the styling
        // above. For example, is_spike "0", is_jump "1" and code "003" give the reorder button,
        // while is_spike "1" hides it.
        if ((listBeans!![position].order_status_str[2]).toString()=="001" || (listBeans!![position].order_status_str[2]).toString()=="002"
            ||(listBeans!![position].order_status_str[2]).toString()=="005"||(listBeans!![position].order_status_str[2]).toString()=="008"){
            holder.setText(R.id.record_item_btn, ("${listBeans!![position].order_status_str[1]}").toString())
            }else if ((listBeans!![position].is_spike != "1")
                    && (listBeans!![position].is_jump != "0")){
            holder.setText(R.id.record_item_btn, "再来一单")
            holder.setColor(R.id.record_item_btn, R.color.Blue)
            recordBtn.setBackgroundResource(R.drawable.record_btn_next)
            }else{
            holder.setVisibility(R.id.record_item_btn, View.GONE)
        }












        holder.getView<TextView>(R.id.record_item_copy_tv).setOnClickListener { //复制订单号
            val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = listBeans!![position].order_sn
            val toast = Toast.makeText(context, "订单号已复制到剪切板", Toast.LENGTH_SHORT)
            toast.show()
        }
        // position is captured when the row is bound and is reported as it was at that moment.
        holder.itemView.setOnClickListener {
            onClick!!.onClick(position)
        }
        holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener {
            // Navigation happens only when is_jump is "1", whatever text the button shows. A
            // button labelled from index 1 whose item has is_jump "0" does nothing when tapped.
            if (listBeans!![position].is_jump == "1") {
                ARouter.getInstance().build("/Shopdetails/Shopdetails")
                    .withString("gid", "" + listBeans!![position].goods_id)
                    .withString("accountId", "")
                    .navigation()
            }
        }

        holder.getView<CustomTextView>(R.id.record_item_sure_btn).setOnClickListener {
            onClick!!.onClick(position,"2")
        }

        // The confirm button shows only when shipping_status is exactly 1.
        if (listBeans!![position].shipping_status == 1) {
            holder.setVisibility(R.id.record_item_sure_btn, View.VISIBLE)
        } else {
            holder.setVisibility(R.id.record_item_sure_btn, View.GONE)
        }
    }

    //返回清单数目
    override fun getItemCount(): Int {
        return listBeans!!.size
    }
    /**
     * Sets all but the last two characters to 16dp. For example, "128.50" gets a span from 0 to 4,
     * so "128." is 16dp and "50" keeps the TextView's size. money needs at least two characters,
     * or the span end goes negative and setSpan throws.
     */
    fun showText(money: String, textView: TextView) {
        val stringBuilder = SpannableString(money)
        stringBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            0, money.length - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        textView.text = stringBuilder
    }

}
