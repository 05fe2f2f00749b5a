/*
 * Shows a list of order records as RecyclerView rows and routes taps on each row back out.
 * setListBeans supplies the list and triggers a full redraw. onBindViewHolder turns each order's
 * status fields (order_status_str and order_status_str_new, read at indices 0, 1 and 2) into the
 * status colour and the text, colour, background and visibility of two buttons. Taps copy the
 * order number, open a detail screen, or go to the OnClick and OnRecordAfterClick callbacks. The
 * currency prefix is read from SPUtils once, when the adapter is built.
 */
package com.cyverel.module_record.adapter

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

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.AfterScheduleActivity
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.data.bean.RecordBean

import org.jetbrains.anko.startActivity

/**
 * The context is used to inflate rows, read preferences, reach the clipboard, show toasts and
 * start activities.
 */
class RecordAfterAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {


    /**
     * Stays null until setListBeans is called; getItemCount and onBindViewHolder both dereference
     * it with !!, so the list must be set before the RecyclerView lays out.
     */
    private var listBeans: List<RecordBean.DataBean.UserOrderListBean.DataBeanX>?=null
    private var onClick: OnClick? = null
    /**
     * While true, binding shows the *_match title, price and number views and hides the plain ones
     * and record_item_linearLayout; nothing shown here changes it.
     */
    private var orderFlag  = true
    private var onRecordAfterClick: OnRecordAfterClick? = null
    /**
     * en_name and symbol are read only at construction, so a later change to these preferences
     * shows only in a new adapter; the cast throws if the stored value is not a String.
     */
    private var en_name:String = SPUtils[context,"en_name",""] as String
    private var symbol:String = SPUtils[context,"symbol",""] as String

    fun setRecordAfterClick(recordAfterClick:OnRecordAfterClick){
        onRecordAfterClick = recordAfterClick
    }


    /**
     * Keeps the given list reference and redraws every row.
     */
    fun setListBeans( listBeans:List<RecordBean.DataBean.UserOrderListBean.DataBeanX>){
        this.listBeans= listBeans
        notifyDataSetChanged()
    }

    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every row uses record_item; viewType is not consulted.
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.record_item)
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Keeps this holder out of the recycle pool, so a view hidden below (record_item_btn is
        // set GONE in some branches and never set back to VISIBLE) is not reused for another
        // order.
        holder.setIsRecyclable(false)
        holder.setText(R.id.record_item_record_number_tv,"订单编号:"+listBeans!![position].order_sn)
        //名称
        holder.setText(R.id.record_item_title,listBeans!![position].goods_name)
        //币种
        holder.setText(R.id.record_item_symbol,"$en_name $symbol")
        //金额
        holder.setText(R.id.record_item_shop_price,"$en_name $symbol"+listBeans!![position].goods_price)
        // The last two characters of total_fee keep the view's own size (see showText).
        showText(listBeans!![position].total_fee,holder.itemView.findViewById(R.id.record_item_total_price))
        //件数
        holder.setText(R.id.record_item_shop_number,"x"+listBeans!![position].goods_number)
        //状态
        holder.setText(R.id.record_item_status,listBeans!![position].order_status_str_new[0])

        //件数
        holder.setText(R.id.record_item_shop_number,"x"+listBeans!![position].goods_number)

        holder.setOnLineImage(R.id.record_item_image,listBeans!![position].app_goods_thumb)

        // Held directly because backgrounds are set on the view itself, while text and colour go
        // through holder helpers.
        val textView= holder.itemView.findViewById<TextView>(R.id.record_item_btn)

        // First pass on the button, keyed on the code in order_status_str[2]: 001, 002, 005 and
        // 008 give 联系客服 with a blue border. Any other code hides the button for spike orders,
        // shows 再来一单 when is_jump is not "0", and hides it otherwise. Example: code "003",
        // is_spike "0", is_jump "1" gives 再来一单.
        if (listBeans!![position].order_status_str[2].toString() != "001"){
            if (listBeans!![position].order_status_str[2].toString() != "002"){
                if (listBeans!![position].order_status_str[2].toString() != "005"){
                    if (listBeans!![position].order_status_str[2].toString() != "008"){
                        if (listBeans!![position].is_spike == "1"){
                            holder.setVisibility(R.id.record_item_btn,View.GONE)
                        }else if (listBeans!![position].is_jump != "0"){
                            holder.setText(R.id.record_item_btn,"再来一单")
                            holder.setColor(R.id.record_item_btn,R.color.Blue)
                            textView.setBackgroundResource(R.drawable.record_btn_next)
                        }else{
                            holder.setVisibility(R.id.record_item_btn,View.GONE)
                        }
                    }else{
                        holder.setText(R.id.record_item_btn,"联系客服")
                        holder.setColor(R.id.record_item_btn,R.color.Blue)
                        textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
                    }
                }else{
                    holder.setText(R.id.record_item_btn,"联系客服")
                    holder.setColor(R.id.record_item_btn,R.color.Blue)
                    textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
                }
            }else{
                holder.setText(R.id.record_item_btn,"联系客服")
                holder.setColor(R.id.record_item_btn,R.color.Blue)
                textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
            }
        }else{
            holder.setText(R.id.record_item_btn,"联系客服")
            holder.setColor(R.id.record_item_btn,R.color.Blue)
            textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
        }


        // The block for order_status_str_new[0] below overwrites this status colour unless that
        // value is 售后中.
        if (listBeans!![position].order_status_str[0].toString() == "已取消"){
            holder.setColor(R.id.record_item_status,com.cyverel.baselibrary.R.color.Black_One)
        }else if (listBeans!![position].order_status_str[0].toString() == "已完成"){
            holder.setColor(R.id.record_item_status,com.cyverel.baselibrary.R.color.Black_One)
        }
        //如果是去支付
        if (listBeans!![position].order_status_str[1].toString() == "去支付"){
            textView.setBackgroundResource(com.cyverel.baselibrary.R.drawable.record_btn_payment)
        }else{
            if (listBeans!![position].order_status_str[2].toString() != "005") {
                if (listBeans!![position].order_status_str[2].toString() != "006") {
                    if (listBeans!![position].order_status_str[1].toString() != "申请售后") {
                        holder.setColor(R.id.record_item_btn,com.cyverel.baselibrary.R.color.Blue)
                        textView.setBackgroundResource(com.cyverel.baselibrary.R.drawable.record_btn_next)
                    }else{
                        holder.setColor(R.id.record_item_btn,R.color.Blue)
                        textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
                    }
                }else{
                    holder.setColor(R.id.record_item_btn,R.color.Blue)
                    textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
                }

            }else{
                holder.setColor(R.id.record_item_btn,R.color.Blue)
                textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
            }

        }

        //售后中
        if(listBeans!![position].order_status_str_new[0]== "售后中"){
            holder.setVisibility(R.id.record_item_sure_btn,View.VISIBLE)
            holder.setText(R.id.record_item_sure_btn,"取消申请")
            holder.setBackGround(R.id.record_item_sure_btn,R.drawable.blue_all_corner_15)
            holder.setColor(R.id.record_item_sure_btn,R.color.White)
        }else if (listBeans!![position].order_status_str_new[0]== "已退款"){
            holder.setVisibility(R.id.record_item_sure_btn,View.GONE)
            holder.setColor(R.id.record_item_status,R.color.XD_Black_THREE)
        }else{
            holder.setVisibility(R.id.record_item_sure_btn,View.GONE)
            holder.setColor(R.id.record_item_status,R.color.Black_One)
        }
        // Code 010 runs after both passes, so it overrides their text and background with 联系客服.
        if (listBeans!![position].order_status_str_new[2]== "010"){
            holder.setVisibility(R.id.record_item_sure_btn,View.GONE)
            holder.setText(R.id.record_item_btn,"联系客服")
            holder.setColor(R.id.record_item_btn,R.color.Blue)
            textView.setBackgroundResource(R.drawable.blue_border_all_corner_15)
        }
        // The listeners capture position at bind time and read listBeans when tapped;
        // notifyDataSetChanged rebinds them with current positions.
        holder.getView().findViewById<TextView>(R.id.record_item_copy_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Copies the order number to the clipboard and confirms with a short toast.
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = listBeans!![position].order_sn
                val toast = Toast.makeText(context,"订单号已复制到剪切板", Toast.LENGTH_SHORT)
                toast.show()
            }

        })
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               // detail_redirect 0 opens OrderDetailsActivity, and any other value opens
               // AfterScheduleActivity, which also gets the price text. Example: en_name "A",
               // symbol "$", goods_price "9.90" gives "A $9.90". The id is passed as a String in
               // both cases.
               if(listBeans!![position].detail_redirect == 0){
                   context.startActivity<OrderDetailsActivity>(
                    "order_sn" to listBeans!![position].order_sn,
                       "order_id" to listBeans!![position].id.toString())
               }else{
                   context.startActivity<AfterScheduleActivity>(
                       "order_sn" to listBeans!![position].order_sn,
                       "money" to "$en_name $symbol"+listBeans!![position].goods_price,
                       "order_id" to listBeans!![position].id.toString())
               }
            }

        })
        holder.itemView.findViewById<TextView>(R.id.record_item_sure_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // setOnClick must be called before this button can be tapped, because the listener
                // is dereferenced with !!.
                onClick!!.onClick(position)
            }

        })

        holder.itemView.findViewById<TextView>(R.id.record_item_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Passes the raw code from order_status_str[2], so the caller decides the action
                // from the same code that chose the button text.
                if (onRecordAfterClick!=null) onRecordAfterClick!!.onAfterClick(position,listBeans!![position].order_status_str[2].toString())

            }
        })

        // Switches between the *_match layout and the plain title, price and number layout.
        if(orderFlag){
            holder.setVisibility(R.id.record_item_title_match,View.VISIBLE)
            holder.setVisibility(R.id.record_item_shop_lin_match,View.VISIBLE)
            holder.setVisibility(R.id.record_item_title,View.GONE)
            holder.setVisibility(R.id.record_item_shop_price,View.GONE)
            holder.setVisibility(R.id.record_item_shop_number,View.GONE)
            holder.setText(R.id.record_item_title_match,listBeans!![position].goods_name)
            holder.setText(R.id.record_item_shop_price_match,"$en_name $symbol"+listBeans!![position].goods_price)
            holder.setText(R.id.record_item_shop_number_match,"${listBeans!![position].goods_number}")
            holder.setVisibility(R.id.record_item_linearLayout,View.GONE)
        }else{
            holder.setVisibility(R.id.record_item_title_match,View.GONE)
            holder.setVisibility(R.id.record_item_shop_lin_match,View.GONE)
            holder.setVisibility(R.id.record_item_title,View.VISIBLE)
            holder.setVisibility(R.id.record_item_shop_price,View.VISIBLE)
            holder.setVisibility(R.id.record_item_shop_number,View.VISIBLE)
            holder.setVisibility(R.id.record_item_linearLayout,View.VISIBLE)
        }

        // Checked last, so code 009 wins over every branch above. INVISIBLE keeps
        // record_item_btn's space in the row, while the second button is removed.
        if (listBeans!![position].order_status_str_new[2]== "009"){
            holder.setVisibility(R.id.record_item_btn,View.INVISIBLE)
            holder.setVisibility(R.id.record_item_sure_btn,View.GONE)
        }


    }

    override fun getItemCount(): Int {
        // Throws if setListBeans has not been called.
        return listBeans!!.size
    }

    /**
     * Sets every character except the last two to 16dp (the true flag means dip). Example:
     * "128.50" shows "128." at 16dp and "50" at the view's size. Text shorter than two characters
     * gives a negative span end, and setSpan throws.
     */
    fun showText(money:String,textView:TextView){
        //除最后两位外字号设为16dp
        val oldtext = SpannableString(money)
        oldtext.setSpan(AbsoluteSizeSpan(16,true),0,money.length-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        textView.setText(oldtext)
    }

    /**
     * Callback for record_item_btn taps, given the row position and the order's status code.
     */
    interface OnRecordAfterClick{
        fun onAfterClick(position: Int,code:String)
    }
}
