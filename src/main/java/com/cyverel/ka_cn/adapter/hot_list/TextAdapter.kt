/*
 * Renders GoodsInputBean rows of type "text" as labelled input fields. Each edit is reported
 * through the TextView set with setText, passing the field name, the text and the required flag.
 * Values queued with setAccount are written into the field whose name matches their key and
 * reported the same way. The map is emptied after as many binds as there are text rows. The
 * "sdoname" field is special: it is prefilled from setdata, and touching it hands control to
 * OnTextAdapterEditClickListener and stops keyboard input. The history icon opens
 * HistoryAccountActivity with the gid from setGid.
 */
package com.cyverel.ka_cn.adapter.hot_list

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.TextView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean

import org.jetbrains.anko.startActivity

class TextAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    //editclick
    private var onTextAdapterEditClickListener: OnTextAdapterEditClickListener? = null

    /**
     * Called on touch-down in the "sdoname" field with its current text, its position and its
     * field name.
     */
    interface OnTextAdapterEditClickListener {
        fun onTextClick(editText: String, position: Int, key: String)
    }

    fun setTextAdapterEditClickListener(onTextAdapterEditClickListener: OnTextAdapterEditClickListener) {
        this.onTextAdapterEditClickListener = onTextAdapterEditClickListener
    }



    var context: Context = context
    var bean: List<GoodsInputBean>? = ArrayList<GoodsInputBean>()
    var textClick: TextView? = null
    var id: String = ""
    /**
     * Holds the last text written by any row's watcher. It also prefills the "sdoname" field and
     * is returned by getEditData.
     */
    var setdata: String = ""

    public fun setData(bean: List<GoodsInputBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    public fun setText(view: TextView) {
        textClick = view
    }

    public fun setGid(gid: String) {
        id = gid
    }

    /**
     * Maps a field name to a pending value that is pushed into the matching field on the next
     * binds.
     */
    var map: MutableMap<String, String>? = mutableMapOf()

    public fun setAccount(account: String, account_name: String) {
        // Repeated calls accumulate, and a repeated field name overwrites the earlier value.
        this.map!![account_name] = account
        notifyDataSetChanged()
    }

    public fun setAdapterData(t: String) {
        // This does not notify the adapter, so the value shows only when the row is next bound.
        setdata = t
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_text_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.setIsRecyclable(false)
        // The input field is fetched before the type check because the listeners below attach to
        // it for every row.
        var edittext = holder.itemView.findViewById<EditText>(R.id.default_text_item_et)
        if (bean!![position].type == "text") {
            holder.setIsRecyclable(false)
            BtnUtils.setEditTextInputSpace(edittext)
            holder.setVisibility(R.id.default_text_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_view, View.VISIBLE)
            holder.setText(R.id.default_text_item_tv, bean!![position].title)
            // The hint is a fixed prompt prefix followed by the row title.
            holder.setHint(R.id.default_text_item_et, "请输入" + bean!![position].title)
            edittext.clearFocus()
            if (bean!![position].name == "sdoname") {
                holder.itemView.findViewById<EditText>(R.id.default_text_item_et).clearFocus()
                // Only a non-empty saved value replaces the hint. Otherwise the field keeps its
                // prompt.
                if (setdata.length > 0) {
                    holder.setText(R.id.default_text_item_et, setdata)
                    holder.setHint(R.id.default_text_item_et, "")
                }
            }
            if (bean!![position].required == 1) {
                holder.setVisibility(R.id.default_text_item_star_tv, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.default_text_item_star_tv, View.GONE)
            }
            // Apply pending account values to the matching field; cleared once every text row was bound
            if (!map!!.isEmpty()) {
                // Counts text-row binds while values are pending. With 3 text rows, the third bind
                // brings i to 3 and empties the map.
                i++
                for (map1 in map!!) {
                    var key: String? = map1.key
                    val value = map1.value
                    // Entries with empty values are never applied.
                    if (value != "") {
                        if (key == bean!![position].name) {
                            holder.setText(R.id.default_text_item_et, value)
                            // Reports the injected value as if the user had typed it, with
                            // required as a string such as "1".
                            textClick!!.textClick(bean!![position].name, value, bean!![position].required.toString())
                        }
                    }
                }
                // The count includes only rows of type "text", which are the only rows that
                // increment i.
                if (i >= bean!!.count { it.type == "text" }) {
                    map!!.clear()
                    i = 0
                }
            }

        }
        edittext.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                // Only touch-down is acted on, and only for the "sdoname" field when a listener is
                // set.
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    if (bean!![position].name == "sdoname") {
                        if (onTextAdapterEditClickListener != null) {
                            onTextAdapterEditClickListener!!.onTextClick(edittext.text.toString(), position, bean!![position].name)
                            // Switches the field to TYPE_NULL so the keyboard no longer edits it,
                            // which leaves the value to the listener's owner.
                            edittext.inputType = InputType.TYPE_NULL
                            edittext.clearFocus()
                        }
                    }

                }
                // Returning false lets the field still process the touch itself.
                return false
            }

        })
        edittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(it: Editable?) {
                textClick!!.textClick(bean!![position].name, edittext.text.toString(), bean!![position].required.toString())
                // Every row's watcher overwrites the shared value, so it ends up holding whichever
                // field changed last.
                setdata = edittext.text.toString()
            }

        })
        holder.itemView.findViewById<ImageView>(R.id.default_text_item_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Passes the id from setGid, which stays "" if setGid was never called.
                context.startActivity<HistoryAccountActivity>("gid" to id)
            }
        })
    }

    fun getEditData(): String {
        // Returns the text of the field edited most recently, or the value last set through
        // setAdapterData.
        return setdata
    }
    /**
     * Bind counter used to decide when pending account values are cleared.
     */
    var i = 0
    override fun getItemId(position: Int): Long {

        return super.getItemId(position)
    }

    override fun getItemCount(): Int {
        // Counts every row, including rows whose type is not "text".
        return bean!!.size
    }


}
