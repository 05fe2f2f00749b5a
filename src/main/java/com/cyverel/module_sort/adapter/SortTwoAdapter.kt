/*
 * Shows subcategories as rows with a name and an online image, and each row opens SortListActivity
 * for its category. setData replaces the list and rebinds it. A tap stores that row's cat_id as a
 * string and starts the activity through Anko, passing "cat_id" and "title" extras.
 */
package com.cyverel.module_sort.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_sort.R
import com.cyverel.module_sort.activity.SortListActivity
import com.cyverel.module_sort.data.bean.SortBean

import org.jetbrains.anko.startActivity

class SortTwoAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var bean: List<SortBean.DataBean.CategoryBean.SubBean>? = null

    /**
     * Holds only the most recently tapped id and is overwritten on every tap.
     */
    var cat_id = ""

    fun setData(bean: List<SortBean.DataBean.CategoryBean.SubBean>) {
        this.bean = bean

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.sort_two_item)
    }

    override fun getItemCount(): Int {
        // setData must run before layout, because a null list makes this throw.
        return bean!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.run {
            setText(R.id.sort_two_item_title, bean!![position].cat_name)
            setOnLineImage(R.id.sort_two_item_image, bean!![position].catImgSrc)
            itemView.setOnClickListener {
                cat_id = bean!![position].cat_id.toString()
                // Anko's startActivity builds the Intent from the pairs, so the receiving activity
                // reads the extras under exactly these keys.
                context.startActivity<SortListActivity>("cat_id" to cat_id, "title" to bean!![position].cat_name)
            }
        }
    }
}
