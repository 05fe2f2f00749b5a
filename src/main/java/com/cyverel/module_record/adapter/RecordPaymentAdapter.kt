/*
 * Binds a list of order records to rows of the record_item layout, filling order number, goods,
 * prices, quantity, status, image and two action buttons. setListBeans must be called before the
 * adapter is shown, because getItemCount and every bind read the list with a non-null assertion.
 * Each row's status comes from order_status_str: element 0 is the label, element 1 the button text
 * and element 2 the code that picks the button's mode. Row taps and the confirm button go to the
 * OrderClick set through setOnClick, while the other buttons handle their own actions here.
 */
package com.cyverel.module_record.adapter

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.data.bean.RecordBean
import com.briberix.baselibrary.widgets.CustomTextView

import org.jetbrains.anko.startActivity

class RecordPaymentAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    private val context: Context = context
    /**
     * Stays null until setListBeans runs; nothing here guards against that.
     */
    private var listBeans: List<RecordBean.DataBean.UserOrderListBean.DataBeanX>? = null
    private var onClick:OrderClick?=null

    //订单数据源赋值
    fun setListBeans(listBeans: List<RecordBean.DataBean.UserOrderListBean.DataBeanX>) {
        this.listBeans = listBeans
        // Replacing the whole list redraws every row, since there is no per-item diff.
        notifyDataSetChanged()
    }
    /**
     * Must be set before a row or its confirm button is tapped, because both listeners call it
     * with a non-null assertion.
     */
    fun setOnClick(onClick: OrderClick){
        this.onClick=onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // There is one view type, so every row uses the same layout.
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.record_item)
    }

    /**
     * setColor is given R.color resource ids, which this lint check would otherwise flag.
     */
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Some branches below hide the action button but never show it again, so each holder stays
        // tied to one row.
        holder.setIsRecyclable(false)
        holder.setText(R.id.record_item_record_number_tv, "订单编号:" + listBeans!![position].order_sn)
        holder.setText(R.id.record_item_title, listBeans!![position].goods_name)
        holder.setText(R.id.record_item_symbol, "${listBeans!![position].currency_info.en_name} ${listBeans!![position].currency_info.symbol}")
        holder.setText(R.id.record_item_shop_price, "${listBeans!![position].currency_info.en_name} ${listBeans!![position].currency_info.symbol}${listBeans!![position].goods_price}")
        var total_price = listBeans!![position].total_fee
        var price: TextView = holder.itemView.findViewById(R.id.record_item_total_price)
        // The total passes through showText so that all but its last two characters are drawn
        // larger.
        showText(total_price, price)
        holder.setText(R.id.record_item_shop_number, "x" + listBeans!![position].goods_number)
        holder.setText(R.id.record_item_status, listBeans!![position].order_status_str[0].toString())
        holder.setOnLineImage(R.id.record_item_image,listBeans!![position].app_goods_thumb)
        // The button view is also used directly, because its background is set outside the holder
        // helpers.
        var btn = holder.itemView.findViewById<View>(R.id.record_item_btn) as TextView
        //这些状态码下按钮显示后台返回的文字
        if (listBeans!![position].order_status_str[2].toString()=="001"||listBeans!![position].order_status_str[2].toString()=="002"||listBeans!![position].order_status_str[2].toString()=="005"||listBeans!![position].order_status_str[2].toString()=="008"){
            // Only the text changes here, and it comes from element 1.
            holder.setText(R.id.record_item_btn, listBeans!![position].order_status_str[1].toString())

        }else{
            //限时购订单隐藏再来一单按钮
            if(listBeans!![position].is_spike=="1"){
                // Any order with is_spike "1" and a code outside the listed ones gets no button.
                holder.setVisibility(R.id.record_item_btn,View.GONE)
            }else{
                //is_jump为0时隐藏再来一单按钮
                if (listBeans!![position].is_jump=="0"){
                    holder.setVisibility(R.id.record_item_btn,View.GONE)
                }else{
                    holder.setText(R.id.record_item_btn, "再来一单")
                    holder.setColor(R.id.record_item_btn, R.color.Blue)
                    // Only this branch restyles the button blue with its own background.
                    btn.setBackgroundResource(R.drawable.record_btn_next)
                }

            }

        }

        //已取消
        if (listBeans!![position].order_status_str[0].toString() == "已取消") {
            // Cancelled and completed orders share one color, and other statuses keep the layout's
            // color.
            holder.setColor(R.id.record_item_status, com.cyverel.baselibrary.R.color.Black_One)
        }
        //已完成
        if (listBeans!![position].order_status_str[0].toString() == "已完成") {
            holder.setColor(R.id.record_item_status, com.cyverel.baselibrary.R.color.Black_One)
        }
        //item中的订单号复制按钮

        holder.getView().findViewById<TextView>(R.id.record_item_copy_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the order number of the row that was bound, captured through
                    // position.
                    cm.text = listBeans!![position].order_sn
                    var toast = Toast.makeText(context, "订单号已复制到剪切板", Toast.LENGTH_SHORT)
                    toast.show()
                }

            })
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Passes the bound position, not the holder's current adapter position.
                onClick!!.onClick(position)
            }

        })
        //订单详情页 按钮跳转订单详情页
        holder.itemView.findViewById<TextView>(R.id.record_item_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the detail screen with order_sn as the extra, whatever text the button
                    // shows.
                    context.startActivity<OrderDetailsActivity>(
                        "order_sn" to listBeans!![position].order_sn
                    )
                }
            })
        holder.getView().findViewById<CustomTextView>(R.id.record_item_sure_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Sends the same position along with "2", telling this click apart from a row tap.
                onClick!!.onClick(position,"2")
            }
        })
        // Both branches set visibility, so this button never keeps a value from earlier.
        if(listBeans!![position].shipping_status==1){
            holder.setVisibility(R.id.record_item_sure_btn,View.VISIBLE)
        }else{
            holder.setVisibility(R.id.record_item_sure_btn,View.GONE)
        }


    }

    override fun getItemCount(): Int {
        // Throws if called before setListBeans has run.
        return listBeans!!.size
    }

    fun showText(money: String,textView: TextView) {
        var builder = SpannableString(money)
        // The 16 dip span covers index 0 to length minus 2. For "12.50" (length 5) it covers "12."
        // and "50" keeps the view's size, so money needs at least two characters.
        builder.setSpan(AbsoluteSizeSpan(16, true), 0,money.length-2 , Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = builder
    }
}
