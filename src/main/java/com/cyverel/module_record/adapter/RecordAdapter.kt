/*
 * Binds a list of order records to record_item rows. Each row shows the order number, goods,
 * prices, status and quantity. Its right-hand button is styled, labelled, shown or hidden and
 * given a click action from the three-part order_status_str (status text, button text, status
 * code) and from the spike, jump, shipping, lottery and refund flags. The host passes data through
 * setListBeans, which redraws every row, and registers OrderClick and Click before rows are
 * tapped. onBindViewHolder sets the same views more than once, so the order of its blocks decides
 * each row's final look.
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

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.AfterScheduleActivity
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.data.bean.RecordBean
import com.briberix.baselibrary.widgets.CustomTextView

import org.jetbrains.anko.startActivity

class RecordAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

        /**
         * Null until setListBeans runs, yet getItemCount and every bind read it with !!, so data
         * must be set before the list is shown.
         */
        private var listBeans: List<RecordBean.DataBean.UserOrderListBean.DataBeanX>?= null

        /**
         * Gets the row position with "1" for a row tap or "2" for a confirm-receipt tap.
         */
        private var onClick: OrderClick? = null

        /**
         * Used only by the button of rows whose status code is "005".
         */
        private var click: Click? = null

        /**
         * notifyDataSetChanged rebinds every row, since the adapter has no finer change tracking.
         */
        fun setListBeans(listBeans: List<RecordBean.DataBean.UserOrderListBean.DataBeanX> ) {
            this.listBeans = listBeans
            notifyDataSetChanged()
        }

        fun setOnClick(onClick: OrderClick) {
            this.onClick = onClick
        }

        fun setClick(onClick: Click) {
            click = onClick
        }

        override fun getItemCount(): Int = listBeans!!.size

        /**
         * All rows inflate the same layout; viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder.onCreatMyViewHolder(
                context, parent, R.layout.record_item)


    @SuppressLint( "ResourceAsColor" )
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // Holders are kept out of the recycle pool, so colors and visibility set for one order are
        // not carried into another row.
        holder.setIsRecyclable(false)

        holder.setText(R.id.record_item_record_number_tv, "订单编号:${listBeans!![position].order_sn}")     //订单编号

        holder.setText(R.id.record_item_title, listBeans!![position].goods_name)        //标题

        holder.setText(R.id.record_item_symbol, "${listBeans!![position].currency_info.en_name} ${listBeans!![position].currency_info.symbol}")     //商品货币符号

        // Currency name, a space, then symbol and price with no gap: en_name "USD", symbol "$",
        // goods_price "12.50" gives "USD $12.50".
        holder.setText(R.id.record_item_shop_price, "${listBeans!![position].currency_info.en_name} " +
                "${listBeans!![position].currency_info.symbol}${listBeans!![position].goods_price}")     //商品价格

        // showText enlarges every character of total_fee except the last two.
        showText(listBeans!![position].total_fee, holder.itemView.findViewById(R.id.record_item_total_price))    //总价

        holder.setText(R.id.record_item_status, listBeans!![position].order_status_str[0].toString())     //订单状态

        holder.setText(R.id.record_item_shop_number, "x${listBeans!![position].goods_number}")    //商品数量

        holder.setOnLineImage(R.id.record_item_image, listBeans!![position].app_goods_thumb)        //商品图片

        // Only these two status texts get a new color; the others keep the layout's color, which
        // holds because holders are not reused.
        if (listBeans!![position].order_status_str[0].toString() == "已取消"){     //已取消字体颜色 已完成字体颜色
            holder.setColor(R.id.record_item_status, com.cyverel.baselibrary.R.color.Black_One)
        } else if (listBeans!![position].order_status_str[0].toString() == "已完成"){
            holder.setColor(R.id.record_item_status, com.cyverel.baselibrary.R.color.Black_One)
        }

        // Made visible again on every bind, because the when block, the lottery check and the
        // refund check below may hide it.
        holder.setVisibility(R.id.record_item_btn, View.VISIBLE)
        holder.itemView.findViewById<TextView>(R.id.record_item_btn).apply {    //订单右侧按钮样式
            // The button text [1] is checked before the code [2], so the pay label gets its
            // drawable with no color change, whatever the code.
            when (listBeans!![position].order_status_str[1].toString()) {
                "去支付" -> setBackgroundResource(R.drawable.record_btn_payment)
                else -> {
                    if (listBeans!![position].order_status_str[2].toString() == "005") {  //按钮文字颜色
                        holder.setColor(R.id.record_item_btn, R.color.Black)
                        setBackgroundResource(R.drawable.order_details_cancel_background)
                    } else if (listBeans!![position].order_status_str[2].toString() == "006") {
                        holder.setColor(R.id.record_item_btn, R.color.Black)
                        setBackgroundResource(R.drawable.order_details_cancel_background)
                    } else if (listBeans!![position].order_status_str[1].toString() == "申请售后") {
                        holder.setColor(R.id.record_item_btn, R.color.Black)
                        setBackgroundResource(R.drawable.order_details_cancel_background)
                    } else {
                        // All remaining statuses get the blue style that reorder rows also use.
                        holder.setColor(R.id.record_item_btn, R.color.Blue)
                        setBackgroundResource(R.drawable.record_btn_next)
                    }
                }
            }
        }

        when {
            // The first matching branch wins. Codes 001, 002, 005 and 008 show the button text
            // from [1]. Otherwise a spike item hides the button, then a non-jumpable item hides
            // it. Failing both, the reorder label and style overwrite what was set above. 8 is
            // View.GONE.
            listBeans!![position].order_status_str[2].toString() == "001" ->
                holder.setText(R.id.record_item_btn, listBeans!![position].order_status_str[1].toString())   //未付款,订单状态改为右侧按钮文字
            listBeans!![position].order_status_str[2].toString() == "002" ->
                holder.setText(R.id.record_item_btn, listBeans!![position].order_status_str[1].toString())   //未发货.订单状态改为右侧按钮文字
            listBeans!![position].order_status_str[2].toString() == "005" ->
                holder.setText(R.id.record_item_btn, listBeans!![position].order_status_str[1].toString())   //未发货.订单状态改为右侧按钮文字
            listBeans!![position].order_status_str[2].toString() == "008" ->
                holder.setText(R.id.record_item_btn, listBeans!![position].order_status_str[1].toString())   //申请售成功.订单状态改为右侧按钮文字
            listBeans!![position].is_spike == "1" -> holder.setVisibility(R.id.record_item_btn, 8) //秒杀商品不让购买
            listBeans!![position].is_jump == "0" -> holder.setVisibility(R.id.record_item_btn, 8)   //不可跳转的商品不让购买

            else -> {   //再来一单样式
                holder.setText(R.id.record_item_btn, "再来一单")
                holder.setColor(R.id.record_item_btn, R.color.Blue)
                holder.itemView.findViewById<TextView>(R.id.record_item_btn).setBackgroundResource(R.drawable.record_btn_next)
            }
        }

        // The listener keeps the position it was bound with and copies that order's order_sn.
        holder.getView().findViewById<TextView>(R.id.record_item_copy_tv).setOnClickListener {      //复制
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = listBeans!![position].order_sn
            val toast = Toast.makeText(context, "订单号已复制到剪切板", Toast.LENGTH_SHORT)
            toast.show()
        }

        // The whole row reports position with "1"; onClick must be set by then.
        holder.itemView.setOnClickListener {       //商品详情
            onClick!!.onClick(position, "1")
        }

        holder.getView().findViewById<CustomTextView>(R.id.record_item_sure_btn).setOnClickListener {    //确认收货
            onClick!!.onClick(position, "2")
        }

        // 0 is View.VISIBLE and 8 is View.GONE; only shipping_status 1 shows confirm receipt.
        if (listBeans!![position].shipping_status == 1) {       //确认收货是否可见
            holder.setVisibility(R.id.record_item_sure_btn, 0)
        } else {
            holder.setVisibility(R.id.record_item_sure_btn, 8)
        }

        // Runs after the when block, so a lottery row hides the button even if a label was just
        // set.
        if (listBeans!![position].show_delivery_lottery == 1) {     //大转盘是否可见
            holder.setVisibility(R.id.record_item_sure_rewards, View.VISIBLE)     //出现大转盘
            holder.setVisibility(R.id.record_item_btn, View.GONE)     //再来一单不见

        } else {
            holder.setVisibility(R.id.record_item_sure_rewards, View.GONE)    //大转盘不可见
        }

        //首先判断按钮文字，再进行跳转
        if (listBeans!![position].order_status_str[1].toString() == "退款详情") {
            // Only the first match sets the button action. A refund-details label opens
            // AfterScheduleActivity with order_sn and the id as a string. Code 005 goes to Click,
            // and 002 opens OrderDetailsActivity. All others open the goods route.
            holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener {
                context.startActivity<AfterScheduleActivity>("order_sn" to listBeans!![position].order_sn, "order_id" to listBeans!![position].id.toString())
            }
        } else if (listBeans!![position].order_status_str[2].toString() == "005") {
            holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener {      //点击再来一单,填写收货地址
                click!!.click(position)
            }
        } else if (listBeans!![position].order_status_str[2].toString() == "002"){
            holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener {
                context.startActivity<OrderDetailsActivity>("order_sn" to listBeans!![position].order_sn)    //全部订单中按钮的跳转
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener {   //再来一单跳轉
                // The goods id goes as "gid" and the order number as "accountId", both as strings.
                ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid", listBeans!![position].goods_id.toString())
                        .withString("accountId", listBeans!![position].order_sn).navigation()
            }
        }

        // setOnClickListener replaces the listener set above, so a pay label always opens
        // OrderDetailsActivity, even when the code is 005 or 002.
        if (listBeans!![position].order_status_str[1].toString() == "去支付") {     //去支付按钮跳轉
            holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener {
                context.startActivity<OrderDetailsActivity>("order_sn" to listBeans!![position].order_sn)
            }
        }

        // The match-buy views are always hidden and the normal goods views always shown, so every
        // row uses the single-goods layout.
        holder.setVisibility(R.id.record_item_title_match, View.GONE)       //搭配购样式隐藏
        holder.setVisibility(R.id.record_item_shop_lin_match, View.GONE)
        holder.setVisibility(R.id.record_item_title, View.VISIBLE)
        holder.setVisibility(R.id.record_item_shop_price, View.VISIBLE)
        holder.setVisibility(R.id.record_item_shop_number, View.VISIBLE)
        holder.setVisibility(R.id.record_item_linearLayout, View.VISIBLE)

        // Checked last so a refund code overrides every earlier button and confirm-receipt
        // setting. It reads order_status_str_new, not order_status_str. INVISIBLE keeps the
        // button's space, while GONE drops the confirm button's space.
        if (listBeans!![position].order_status_str_new[2] == "009") {       //订单已退款,隐藏确认收货
            holder.setVisibility(R.id.record_item_btn, View.INVISIBLE)
            holder.setVisibility(R.id.record_item_sure_btn, View.GONE)
        }
    }

    //首位字体样式
    fun showText(money: String, textView: TextView) {
        // The span runs from index 0 to length-2, so the last two characters keep the TextView's
        // own size.
        val spannableString: SpannableString = SpannableString(money)

        val sizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(16, true)  //true表示单位为dp，false表示按px

        // For "128.00" (length 6) the span covers indices 0 to 4, "128.", at 16dp, and "00" stays
        // default. INCLUSIVE_INCLUSIVE only matters for text inserted later at the span edges.
        spannableString.setSpan(sizeSpan, 0, money.length - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        textView.text = spannableString
    }
}
