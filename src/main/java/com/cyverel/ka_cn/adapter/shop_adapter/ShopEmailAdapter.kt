/*
 * Binds a list of input-field entries to editable form rows, filling in a title and hint only for
 * entries of type "email". Text typed into a row, and account values pushed in through setAccount,
 * are passed to the EmailView callback under the entry's name. setDefaultData must run before the
 * list is laid out, and setEmail before any row reports a value. Each row's icon opens
 * HistoryAccountActivity, passing the id given to setGid.
 */
package com.cyverel.ka_cn.adapter.shop_adapter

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
import com.cyverel.baselibrary.presenter.view.clickview.EmailView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX

import org.jetbrains.anko.startActivity

class ShopEmailAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var bean: List<GoodsInputBeanX>? = null
    var emailClick: EmailView? = null
    /**
     * Counts the rows bound while map holds values, and is reset to 0 together with the map.
     */
    var i: Int = 0
    /**
     * Account values waiting to be shown, keyed by entry name and filled by setAccount.
     */
    var map: MutableMap<String, String>? = mutableMapOf()
    var id = ""
    var data = ""

    fun setDefaultData(bean: List<GoodsInputBeanX>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setEmail(view: EmailView) {
        emailClick = view
    }

    fun setGid(gid: String) {
        id = gid
    }

    /**
     * A repeated account_name overwrites the earlier value, and the refresh rebinds every row so
     * the matching row picks it up.
     */
    fun setAccount(account: String, account_name: String) {
        map!![account_name] = account
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_email_item)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val edittext: EditText = holder.itemView.findViewById(R.id.default_email_item_et)
        edittext.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (bean!![position].type == "email") {
            Log.e("email", bean!![position].type)
            BtnUtils.setEditTextInputSpace(edittext)
            holder.setVisibility(R.id.default_email_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_email_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_email_item_view, View.VISIBLE)
            holder.setText(R.id.default_email_item_tv, bean!![position].title)
            holder.setHint(R.id.default_email_item_et, "请输入${bean!![position].title}")
        }
        // Pending account values are kept until every row was bound once, then dropped
        if (map!!.isNotEmpty()) {
            i++
            for ((key, value) in map!!) {
                if (value != "" && key == bean!![position].name) {
                    holder.setText(R.id.default_email_item_et, value)
                    emailClick!!.emailClick(bean!![position].name, value)
                }
            }
            // With three rows, the third bind raises i to 3, so the map is cleared.
            if (i >= itemCount) {
                map!!.clear()
                i = 0
            }

        }
        edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Uses the position captured at bind time and reports the whole field text after
                // each edit.
                emailClick!!.emailClick(bean!![position].name, edittext.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        holder.itemView.findViewById<ImageView>(R.id.default_email_item_iv).setOnClickListener { context.startActivity<HistoryAccountActivity>("gid" to id) }
    }

    /**
     * bean!! throws until setDefaultData has supplied a list.
     */
    override fun getItemCount() = bean!!.size
}
