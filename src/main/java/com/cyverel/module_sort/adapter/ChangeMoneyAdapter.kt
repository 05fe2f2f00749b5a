/*
 * Adapts the currency list of a SortBean.DataBean into rows for a currency picker, each row
 * showing the currency's zh_name. The row whose currency id matches money_id gets a check image.
 * setBean and setMoneyId replace the state and rebind every row, so the mark follows the latest
 * selection. A tap only reports the row position to the OnClick set through setOnClick, and the
 * caller decides what to do with it.
 */
package com.cyverel.module_sort.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_sort.R
import com.cyverel.module_sort.data.bean.SortBean

class ChangeMoneyAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    private var click: OnClick? = null

    private var bean: SortBean.DataBean? = null

    var money_id = ""

    fun setOnClick(onClick: OnClick) {
        this.click = onClick
    }

    fun setBean(bean: SortBean.DataBean) {
        this.bean = bean
        // Rebinding everything is needed because a new bean can change both the row count and
        // which row matches money_id.
        notifyDataSetChanged()
    }

    fun setMoneyId(money_id: String) {
        this.money_id = money_id
        // Rebinds all rows so the old check image is cleared and the new one is drawn in one pass.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.change_sort_money_pop_item)

    }

    override fun getItemCount(): Int {
        // setBean must run before the RecyclerView asks for a count; until then bean is null and
        // the !! throws.
        return bean!!.currency.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.run {
            setText(R.id.change_sort_money_type_pop_en_name, bean!!.currency[position].zh_name)
            // Mark the currently selected currency
            if (money_id == bean!!.currency[position].id.toString()) {
                setOnLineImage(R.id.change_sort_money_type_pop_image, com.cyverel.baselibrary.R.mipmap.check)
            } else {
                // Clearing the image is required because holders are reused, so a recycled row
                // would otherwise keep a check mark from its last binding.
                itemView.findViewById<ImageView>(R.id.change_sort_money_type_pop_image)?.setImageDrawable(null)
            }
            itemView.setOnClickListener {
                // The position is captured when the row is bound, and setOnClick must have run
                // before the first tap.
                click!!.onClick(position)
            }
        }
    }

}
