/*
 * Shows search history entries as tappable rows of names, capped at five. setList replaces the
 * entries and refreshes the list. A tap passes the row position to the ClickLinstener set through
 * setClickLinstener, which must be set before any tap.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.SearchBean

class SearchHistoryAdapter(private val context:Context): RecyclerView.Adapter<BaseViewHolder>() {
    private var list:List<SearchBean>?=null
    private var clickLinstener: ClickLinstener? = null
    fun setClickLinstener(clickLinstener: ClickLinstener){
        this.clickLinstener = clickLinstener
    }
    fun setList(list : List<SearchBean>){
        this.list=list
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.search_history_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.search_bottom_item_text,list!![position].name)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               clickLinstener!!.clickLinstener(position)
            }

        })
    }

    // at most five history entries are shown
    override fun getItemCount(): Int {
        // For example, 3 entries give 3 rows and 8 entries give 5, showing the first five. Tapped
        // positions therefore stay within 0 to 4 and index the caller's list from its start.
        return if (list!!.size<5){
            list!!.size
        }else{
            5
        }
    }
}
