/*
 * Renders a list of input fields as editable rows and reports each row's text to a TextareaView,
 * keyed by the field's name. setDefaultData supplies the fields and setTextarea the listener; both
 * must be set before the list is measured or any text changes. setAccount queues a value for a
 * field name and triggers a rebind; the next bind pass writes the value into the matching row and
 * reports it. A counter shared across binds empties that queue once every "textarea" row has been
 * bound. Each row's icon opens HistoryAccountActivity with the id from setGid.
 */
package com.cyverel.ka_cn.adapter.hot_list

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.TextareaView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.HomeHotListBean

import java.util.LinkedHashMap

import org.jetbrains.anko.startActivity

class TextareaAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Null until setDefaultData runs; getItemCount and onBindViewHolder dereference it with !!, so
     * it must be set first.
     */
    var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>? = null

    var context: Context

    /**
     * Passed as the "gid" extra when a row's icon opens HistoryAccountActivity.
     */
    var id = ""

    init {

        this.context = context
    }

    fun setDefaultData(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    var textareaView: TextareaView? = null

    fun setTextarea(view: TextareaView) {
        this.textareaView = view
    }


    fun setGid(gid: String) {
        id = gid
    }

    /**
     * Pending values keyed by field name; a LinkedHashMap keeps insertion order, and setAccount on
     * an existing name overwrites its value.
     */
    var map: MutableMap<String, String>? = LinkedHashMap()
    /**
     * Counts "textarea" rows bound since values were queued; reset to 0 together with clearing
     * map.
     */
    var i: Int = 0
    /**
     * Queues one value and rebinds everything, so the value is applied during the next bind pass
     * rather than immediately.
     */
    fun setAccount(account: String, account_name: String) {

        map!![account_name] = account

        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_textarea_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // Non-recyclable holders keep each row's EditText and its listeners tied to a single
        // position.
        holder.setIsRecyclable(false)

        val edittext = holder.itemView.findViewById<EditText>(R.id.default_textarea_item_et)

        // No horizontal scrolling plus unlimited lines lets long text wrap onto new lines instead
        // of scrolling sideways.
        edittext.setHorizontallyScrolling(false)

        edittext.maxLines = Integer.MAX_VALUE
        edittext.setLayerType(View.LAYER_TYPE_HARDWARE, null)


        // Only "textarea" rows get a title, required marker and queued value; other types skip to
        // the shared listeners below.
        if (bean!!.get(position).type == "textarea") {
            Log.e("textarea", bean!!.get(position).type)
            BtnUtils.setEditTextInputSpace(holder.itemView.findViewById<EditText>(R.id.default_textarea_item_et))
            holder.setVisibility(R.id.default_textarea_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_textarea_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_textarea_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_textarea_item_iv,View.GONE)
            holder.setText(R.id.default_textarea_item_tv, bean!!.get(position).title)
            if (bean!!.get(position).required == 1) {
                holder.setVisibility(R.id.default_textarea_item_star_tv, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.default_textarea_item_star_tv, View.GONE)
            }

            // Example with two textarea rows and one queued entry: the first row's bind sets i to
            // 1 and the second sets it to 2, which reaches the count of 2, so map is emptied and
            // queued values are applied once.
            if (map!!.size > 0) {
                i++

                for ((key, value) in map!!) {
                    if (value != "") {
                        if (key == bean!!.get(position).name) {
                            holder.setText(R.id.default_textarea_item_et, value)
                            // This bind's watcher is added below, after this setText, so the
                            // injected value is reported to textareaView directly.
                            textareaView!!.textareaClick(bean!!.get(position).name, value)

                        }
                    }

                }
                // The count is recomputed from bean on each bind, so it follows whatever list was
                // set last.
                if (i >= bean!!.count { it.type == "textarea" }) {
                    map!!.clear()
                    i = 0
                }
            }
        }


        edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Reports the full current text after each edit; it reads the name from bean at
                // the bound position.
                textareaView!!.textareaClick(bean!!.get(position).name, edittext.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        holder.itemView.findViewById<ImageView>(R.id.default_textarea_item_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens the history screen for the id from setGid; for textarea rows this icon
                    // is hidden above.
                    context.startActivity<HistoryAccountActivity>("gid" to id)
                }
            })


    }

    override fun getItemCount(): Int {
        return bean!!.size
    }


}
