/*
 * Renders input fields as editable text rows and reports each row's text to a WeixinAccountView,
 * keyed by the field's name. setData replaces the field list, setWeixin sets the listener and
 * setShopGid sets the id passed on when a row's icon is tapped. setAccount queues a value for a
 * field name and triggers a rebind; binding writes the value into the matching "wechat_account"
 * row and reports it. A counter shared across binds clears the queue after every "wechat_account"
 * row has been bound once.
 */
package com.cyverel.ka_cn.adapter.hot_list

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.clickview.WeixinAccountView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.HomeHotListBean

import java.util.ArrayList
import java.util.LinkedHashMap

import org.jetbrains.anko.startActivity

class WeixinAccountAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var context: Context

    init {
        this.context = context
    }

    fun setData(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }


    /**
     * Starts as an empty list, so the adapter shows zero rows before setData is called.
     */
    var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>? =
        ArrayList()

    var id: String = ""

    var weixinAccount: WeixinAccountView? = null

    fun setWeixin(view: WeixinAccountView) {
        this.weixinAccount = view
    }

    fun setShopGid(gid: String) {
        id = gid
    }

    /**
     * Pending values by field name; a later setAccount for the same name replaces the earlier
     * value.
     */
    var map: MutableMap<String, String>? = LinkedHashMap()
    /**
     * Counts "wechat_account" rows bound since values were queued; it returns to 0 when map is
     * cleared.
     */
    var i: Int = 0

    /**
     * Stores the value and rebinds all rows; an empty value is skipped during binding and matches
     * no row.
     */
    fun setAccount(account: String, account_name: String) {

        map!![account_name] = account

        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_text_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {


        // Holders are not recycled, so each row keeps its own EditText and listeners.
        holder.setIsRecyclable(false)


        val edittext = holder.itemView.findViewById<EditText>(R.id.default_text_item_et)
        edittext.setLayerType(View.LAYER_TYPE_HARDWARE, null)


        // Only "wechat_account" rows get a title, hint, required marker and queued value; other
        // rows still get the listeners below.
        if (bean!!.get(position).type == "wechat_account") {

            holder.setIsRecyclable(false)

            BtnUtils.setEditTextInputSpace(edittext)
            holder.setVisibility(R.id.default_text_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_view, View.VISIBLE)

            holder.setText(R.id.default_text_item_tv, bean!!.get(position).title)
            holder.setHint(R.id.default_text_item_et, bean!!.get(position).tips)
            if (bean!!.get(position).required == 1) {
                holder.setVisibility(R.id.default_text_item_star_tv, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.default_text_item_star_tv, View.GONE)
            }


            // Example with three wechat_account rows: binds raise i to 1, 2 and then 3, and the
            // third bind clears map, so each queued value is applied during one pass only.
            if (map!!.size > 0) {
                i++

                for ((key, value) in map!!) {
                    if (value != "") {
                        if (key == bean!!.get(position).name) {
                            holder.setText(R.id.default_text_item_et, value)
                            // The watcher for this bind is registered after this setText, so the
                            // value is sent to weixinAccount explicitly.
                            weixinAccount!!.weixinAccount(bean!!.get(position).name, value)

                        }
                    }

                }
                // The threshold is the current number of "wechat_account" rows in bean, recounted
                // on every bind.
                if (i >= bean!!.count { it.type == "wechat_account" }) {
                    map!!.clear()
                    i = 0
                }
            }
        }

        // After each edit, sends the row's name and full text; weixinAccount must be set by then.
        edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                weixinAccount!!.weixinAccount(bean!!.get(position).name, edittext.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        holder.itemView.findViewById<ImageView>(R.id.default_text_item_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Launches HistoryAccountActivity with the id from setShopGid as "gid", for
                    // any row type.
                    context.startActivity<HistoryAccountActivity>("gid" to id)

                }

            })

    }


    /**
     * Row count equals the size of the field list; bean must not be set to null.
     */
    override fun getItemCount(): Int {
        return bean!!.size
    }
}
