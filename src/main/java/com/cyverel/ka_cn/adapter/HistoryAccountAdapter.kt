/*
 * Lists saved accounts from the list inside the data bean, each row showing the account and the
 * val of its other_info. Each row has two tap targets that report only the row position: the
 * choose text goes to the OnClick listener and the delete text goes to the ClickLinstener. The
 * adapter changes no data itself, and setList swaps in a new bean and redraws all rows.
 */
package com.cyverel.ka_cn.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HistoryAccountBean

class HistoryAccountAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var clickLinstener: ClickLinstener? = null
    private var onClick: OnClick? = null
    private var bean: HistoryAccountBean.DataBean? = null
    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    fun setClickLinstener(clickLinstener: ClickLinstener) {
        this.clickLinstener = clickLinstener
    }

    fun setList(bean: HistoryAccountBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context, parent,
            R.layout.history_account_item
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(
            R.id.history_item_account,
            bean!!.list[position].account
        )
        holder.setText(R.id.history_item_type, bean!!.list[position].other_info.`val`)
        // The position is captured when the row is bound, and both listeners must be set before
        // any tap or the !! throws.
        holder.itemView
            .findViewById<TextView>(R.id.history_item_chose).setOnClickListener {
                onClick!!.onClick(
                    position
                )
            }
        holder.itemView.findViewById<TextView>(R.id.history_item_delete_tv)
            .setOnClickListener { clickLinstener!!.clickLinstener(position) }
    }

    override fun getItemCount(): Int {
        // setList must be called first, because a null bean throws here.
        return bean!!.list.size
    }
}
