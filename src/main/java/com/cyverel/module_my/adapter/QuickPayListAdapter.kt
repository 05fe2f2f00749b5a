/*
 * Lists saved quick-pay cards with their number and expiry and marks the default card. When a
 * row's delete text is tapped, it sends that row's position to the OnClick from setOnClick.
 * setListBeans replaces the data and rebinds; the list must be set before the RecyclerView asks
 * for its size.
 */
package com.cyverel.module_my.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.QuickPayBean

class QuickPayListAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var payClick: OnClick? = null
    private var listBeans: List<QuickPayBean.Data.PaymentTokensListClass.DataMidClass>? = null
    fun setListBeans(listBeans: List<QuickPayBean.Data.PaymentTokensListClass.DataMidClass>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    fun setOnClick(click: OnClick) {
        payClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.layout_quick_pay_item)
    }

    override fun getItemCount(): Int {
        return listBeans!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.quick_pay_card_number, listBeans!![position].card_number)
        holder.setText(R.id.quick_pay_date_tex, listBeans!![position].card_expired)
        // is_default 1 shows the mark and gives the card number a left margin of 14; any other
        // value hides the mark and uses 42. Both branches set both views because holders are
        // reused.
        if (listBeans!![position].is_default == 1) {
            val view: TextView = holder.itemView.findViewById<TextView>(R.id.quick_pay_mark_tex)
            view.visibility = View.VISIBLE
            val view2: View = holder.itemView.findViewById<View>(R.id.quick_pay_card_number)
            margin(view2,14)
        }else{
            val view: TextView = holder.itemView.findViewById<TextView>(R.id.quick_pay_mark_tex)
            view.visibility = View.GONE
            val view2: View = holder.itemView.findViewById<View>(R.id.quick_pay_card_number)
            margin(view2,42)
        }
        holder.itemView.findViewById<TextView>(R.id.quick_pay_delete).setOnClickListener {
            // Throws if no handler was set through setOnClick.
            payClick!!.onClick(position)
        }
    }

    /**
     * Sets the left margin in pixels, and requestLayout makes the in-place change take effect;
     * views whose layout params have no margins are left unchanged.
     */
    fun margin(v: View,l:Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            (v.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = l
            v.requestLayout()
        }
    }
}
