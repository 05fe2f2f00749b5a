/*
 * Shows one editable text row per goods input field, labelling rows of type "textarea" with their
 * title and hint. setDefaultData supplies the fields, setTextarea the callback and setGid the
 * goods id. setAccount stores a value keyed by field name and rebinds all rows. Each bind fills
 * the matching row from that value and reports it through textareaClick, each edit reports the
 * row's current text the same way, and the row icon opens HistoryAccountActivity with the goods
 * id.
 */
package com.cyverel.ka_cn.adapter.shop_adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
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
import com.cyverel.ka_cn.data.bean.ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX

import org.jetbrains.anko.startActivity

/**
 * 商品多行文本项adapter
 */
class ShopTextareaAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var context: Context = context
    /**
     * Stays null until setDefaultData runs, and getItemCount and onBindViewHolder dereference it
     * with !!, so data must be set before the list lays out.
     */
    var bean: List<GoodsInputBeanX>? = null
    var textareaView: TextareaView? = null
    /**
     * Pending values keyed by field name, filled by setAccount and emptied once every row has been
     * rebound.
     */
    var map: MutableMap<String, String>? = mutableMapOf<String, String>()
    /**
     * Example: with 3 rows and one pending value, the three rebinds take i to 3, which equals
     * itemCount, so map is cleared and i is reset.
     */
    var i: Int = 0 //记录map不为空时的绑定次数，与条目数比较
    var id: String = ""
    var data: String = ""

    fun setDefaultData(bean: List<GoodsInputBeanX>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setTextarea(view: TextareaView) {
        textareaView = view
    }

    fun setGid(gid: String) {
        id = gid
    }

    fun setAccount(account: String, account_name: String) {
        map!![account_name] = account
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_text_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // Keeps this holder out of the recycled pool, so its EditText is not rebound to another
        // position.
        holder.setIsRecyclable(false)
        val editText: EditText = holder.itemView.findViewById<EditText?>(R.id.default_text_item_et)
        editText.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        if (bean!![position].type == "textarea") {
            BtnUtils.setEditTextInputSpace(editText)
            holder.setVisibility(R.id.default_text_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_iv, View.GONE)
            holder.setVisibility(R.id.default_text_item_view, View.VISIBLE)
            holder.setText(R.id.default_text_item_tv, bean!![position].title)
            holder.setHint(R.id.default_text_item_et, "请输入${bean!![position].title}")
        }

        // Runs for every row whatever its type, so i advances once per bound row.
        if (map!!.size > 0) {
            ++i
            map!!.entries.forEach {

                val key = it.key
                val value = it.value
                if (value != "") {
                    if (key == bean!![position].name) {//表示这个edittext是需要填写该账号
                        holder.setText(R.id.default_text_item_et, value)
                        // Reported directly because the text watcher for this bind is attached
                        // only after this setText.
                        textareaView!!.textareaClick(bean!![position].name, value)
                    }
                }
            }

            if (i >= itemCount) {//查看往楼层填写过账号
                map!!.clear()
                i = 0
            }
        }

        // Each edit reports the full current text under this row's field name, so the callback
        // holds the latest value per name.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textareaView!!.textareaClick(
                    bean!![position].name,
                    editText.text.toString()
                )

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        // Opens the history screen with the id from setGid, which is empty if setGid was never
        // called.
        holder.itemView.findViewById<ImageView>(R.id.default_text_item_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    context.startActivity<HistoryAccountActivity>(
                        "gid" to id
                    )
                }
            })
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
