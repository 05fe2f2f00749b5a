/*
 * Lists index letters in a RecyclerView, one row per string from setAdapterData, which redraws all
 * rows. Tapping a row passes its position to the OnClick set through setOnCilck, which has to be
 * set before any tap.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R

class ChooseCountrySliderAdapter(val context: Context): RecyclerView.Adapter<BaseViewHolder>(){

    var indexArr: ArrayList<String>? = null
    var click:OnClick ?= null

    public fun setAdapterData( indexArr: ArrayList<String>?) {

        this.indexArr = indexArr

        notifyDataSetChanged()

    }

    public fun setOnCilck(click: OnClick) {
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context,
            parent,
            R.layout.layout_choose_country_slider
        )
    }

    override fun getItemCount(): Int {
        // indexArr must be set before the list is laid out; its length is the row count.
        return indexArr!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        holder.setText(R.id.tv_letter,indexArr!![position])

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Sends the tapped row's position, so tapping the third letter sends 2.
                click!!.onClick(position)
            }
        })
    }


}
