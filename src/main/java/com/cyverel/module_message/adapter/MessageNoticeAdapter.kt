/*
 * Gives a RecyclerView exactly five rows of the notice item layout. onBindViewHolder sets nothing,
 * so every row shows only the layout's own contents.
 */
package com.cyverel.module_message.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_message.R

class MessageNoticeAdapter(var content: Context): RecyclerView.Adapter<BaseViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
            = BaseViewHolder.onCreatMyViewHolder(content,parent,R.layout.message_notice_item)

    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    }

}
