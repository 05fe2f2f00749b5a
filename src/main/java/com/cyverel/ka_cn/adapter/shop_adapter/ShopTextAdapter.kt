/*
 * Shows goods input rows of type "text" as labelled edit fields and reports each edit to a
 * TextView callback as name, current text and required flag. Values given to setAccount wait in
 * map under a field name. On the next bind they are filled into the row with that name, reported
 * once and then removed. The icon on a row opens HistoryAccountActivity, passing the id set by
 * setGid. setText must be called before binding any text row that has a pending value, and before
 * any edit.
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
import com.cyverel.baselibrary.presenter.view.clickview.TextView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

import org.jetbrains.anko.startActivity

class ShopTextAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>(){
    var bean: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>? = ArrayList()
    var context = context
    var textClick: TextView? = null
    /**
     * Keyed by field name, so a later setAccount call with the same name replaces the earlier
     * value.
     */
    var map: MutableMap<String, String>?= LinkedHashMap()
    var id = ""
    fun setData(bean: List<ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>){
        this.bean = bean
        notifyDataSetChanged()
    }
    fun  setText(view: TextView){
        textClick = view
    }

    fun setGid(gid: String){
        this.id = gid
    }
    /**
     * Stores account under account_name and rebinds all rows. For example, setAccount("a1",
     * "user") fills the text row whose name is "user".
     */
    fun setAccount(account: String,account_name: String){
            map!![account_name] = account
            notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.default_text_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders are never recycled, so each bind works on a freshly created row.
        holder.setIsRecyclable(false)
        val edittext: EditText = holder.itemView.findViewById(R.id.default_text_item_et)
            edittext.setLayerType(View.LAYER_TYPE_HARDWARE,null)
            if (bean!![position].type.equals("text")){
                BtnUtils.setEditTextInputSpace(edittext)
                holder.setVisibility(R.id.default_text_item_tv,View.VISIBLE)
                holder.setVisibility(R.id.default_text_item_linearLayout,View.VISIBLE)
                holder.setVisibility(R.id.default_text_item_view,View.VISIBLE)
                holder.setText(R.id.default_text_item_tv, bean!![position].title)
                // The hint is a fixed prefix followed by the row's title.
                holder.setHint(R.id.default_text_item_et,"请输入"+ bean!![position].title)

                if (map!!.size>0){
                    for ((key, value) in map!!) {
                        // Empty values are skipped, so they neither fill the field nor reach the
                        // callback.
                        if (value!="") {
                            if (key == bean!![position].name) {
                                holder.setText(R.id.default_text_item_et, value)
                                // This is reported directly because the watcher is only attached
                                // further down, after this text has been set.
                                textClick!!.textClick(bean!![position].name, value,bean!![position].required.toString())
                            }
                        }
                    }
                    // Drop the pending value once its own text row was bound
                    map!!.remove(bean!![position].name)
                }
            }
        // A watcher is attached on every bind, also for rows that are not of type text. After each
        // change it reports the whole current text, with the required flag sent as a string.
        edittext.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                textClick!!.textClick(bean!![position].name, edittext.text.toString(),bean!![position].required.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
            holder.itemView.findViewById<ImageView>(R.id.default_text_item_iv).setOnClickListener {
                // The id is an empty string until setGid has been called.
                context.startActivity<HistoryAccountActivity>("gid" to id)
            }

    }

    override fun getItemCount(): Int {
        // Starts at zero because bean begins as an empty list, then follows the list passed to
        // setData.
        return bean!!.size
    }
}
