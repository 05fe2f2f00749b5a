/*
 * Backs a two-level country picker: each group is one ArrayList from countryArr, and each child is
 * one country whose name_en is shown. Group 0 gets a fixed title, and every later group takes its
 * header from indexArr at the same position, so indexArr must line up with countryArr.
 * setAdapterData only swaps the three references and does not refresh the list itself. Group and
 * child rows reuse inflated views through a small holder stored in the view tag.
 */
package com.cyverel.module_my.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.BillAddressDetailBean.Data.countryDataClass
import com.cyverel.module_my.data.bean.BillAddressDetailBean.Data.hotCountryDataClass

class ChooseCountryExpandAdapter constructor(var contenxt: Context) : BaseExpandableListAdapter() {

    /**
     * Holds the header text for each group; entry 0 is never read because group 0 shows a fixed
     * title, so for three groups entries 1 and 2 supply the headers.
     */
    var indexArr: ArrayList<String>? = null
    var countryArr: ArrayList<ArrayList<countryDataClass>>? = null
    var hotCountryArr: ArrayList<hotCountryDataClass>? = null

    var click: OnClick? = null

    public fun setAdapterData(
        indexArr: ArrayList<String>?,
        countryArr: ArrayList<ArrayList<countryDataClass>>?,
        hotCountryArr: ArrayList<hotCountryDataClass>?
    ) {

        this.indexArr = indexArr
        this.countryArr = countryArr
        this.hotCountryArr = hotCountryArr
    }


    override fun getGroupCount(): Int {
        // countryArr must be set before the list asks for counts; its size alone decides how many
        // groups appear.
        return countryArr!!.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return countryArr!![groupPosition].size
    }

    override fun getGroup(groupPosition: Int): Any? {
        return countryArr!![groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return countryArr!![groupPosition][childPosition]
    }

    /**
     * Ids are the raw positions: group 2 has id 2, and its first child has id 0.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean, convertView: View?,
        parent: ViewGroup
    ): View? {
        var convertViews = convertView
        val holder: GroupViewHolder
        // The first time a row is built it is inflated and its title view cached in the tag; later
        // calls reuse that view and skip the lookup.
        if (convertViews == null) {
            convertViews = LayoutInflater.from(contenxt).inflate(
                R.layout.layout_choose_country_parent_item,
                parent, false
            )
            holder = GroupViewHolder()
            holder.tvTitle = convertViews!!.findViewById(
                R.id.label_group_normal
            ) as TextView
            convertViews.tag = holder
        } else {
            holder = convertViews.tag as GroupViewHolder
        }
        // 第一组为热门国家
        if (groupPosition == 0) {
            if (holder.tvTitle != null) {
                holder.tvTitle!!.setText("热门国家")
            }
        } else {
            if (holder.tvTitle != null) {
                // Group 3 shows indexArr[3], so a group's letter and its country list share one
                // index.
                holder.tvTitle!!.setText(indexArr!![groupPosition])
            }

        }

        return convertViews
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
        parent: ViewGroup
    ): View? {
        var convertViews = convertView
        val holder: ChildViewHolder
        if (convertViews == null) {
            convertViews = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_choose_country_children_item,
                parent, false
            )
            holder = ChildViewHolder()
            holder.tvTitle = convertViews!!.findViewById(
                R.id.expand_child
            ) as TextView
            convertViews.tag = holder
        } else {
            holder = convertViews.tag as ChildViewHolder
        }

        if (groupPosition == 0) {
            // Group 0 is read from countryArr[0] rather than a separate list, and each element
            // taken here is cast to hotCountryDataClass, so that first inner list has to hold
            // objects of that type.
            val list: ArrayList<hotCountryDataClass> =
                countryArr!![groupPosition] as ArrayList<hotCountryDataClass>
            if (holder.tvTitle != null) {
                holder.tvTitle!!.setText(list[childPosition].name_en)
            }
        } else {
            if (holder.tvTitle != null) {
                holder.tvTitle!!.setText(countryArr!![groupPosition][childPosition].name_en)
            }

        }



        return convertViews
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    internal class ChildViewHolder {
        var tvTitle: TextView? = null
    }

    internal class GroupViewHolder {
        var tvTitle: TextView? = null
    }
}
