/*
 * Shows linked PayPal accounts with each account's email and verification status, and reports a
 * tapped row's position to the OnClick given through setOnClick. setList replaces the data and
 * rebinds all rows.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.PaypalBean

class PaypalAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    private var onClick: OnClick? = null
    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    private var list: List<PaypalBean.PaypalListBean>? = null
    fun setList(list: List<PaypalBean.PaypalListBean>) {
        this.list = list
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.paypal_item)

    }

    override fun getItemCount(): Int {
        // Reports zero rows until setList has been called.
        return if (list != null) list!!.size else 0
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.paypal_account, list!![position].payer_email)
        when {
            // "0" and "2" both show the unverified text, "1" shows the verified text, and any
            // other value shows the pending text.
            list!![position].renzheng.equals("0") -> holder.setText(R.id.paypal_atteastation_tv, "未认证")
            list!![position].renzheng.equals("1") -> holder.setText(R.id.paypal_atteastation_tv, "已认证")
            list!![position].renzheng.equals("2") -> holder.setText(R.id.paypal_atteastation_tv, "未认证")
            else -> holder.setText(R.id.paypal_atteastation_tv, "待认证")
        }
        holder.itemView.setOnClickListener {
            // setOnClick must be called before a row is tapped; the position passed is the one
            // captured at bind time.
            onClick!!.onClick(position)
        }
    }

}
