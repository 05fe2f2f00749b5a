/*
 * Shows input-field beans as editable rows, setting up only rows of type "wechat_tel" and
 * reporting each row's text to the WeixinPhoneView listener under the bean's name. setAccount
 * queues an account under a field name and refreshes the list; the next bind pass writes it into
 * the matching row and forwards it to the listener. The queue and the counter i are shared across
 * binds and are cleared together once every wechat_tel row has been bound.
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
import com.cyverel.baselibrary.presenter.view.clickview.WeixinPhoneView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.HomeHotListBean

import org.jetbrains.anko.internals.AnkoInternals

class HotListWeixinAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var context: Context = context
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called.
     */
    var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>? = mutableListOf()
    var weixinPhone: WeixinPhoneView?=null
    /**
     * Pending accounts keyed by field name; entries with an empty value are never written into a
     * row.
     */
    var map: MutableMap<String, String>? = mutableMapOf<String, String>()
    /**
     * Counts wechat_tel binds made while the queue is non-empty.
     */
    var i=0;
    var id:String="";
    fun setData(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>) {
        this.bean=bean
        notifyDataSetChanged()
    }
    fun setWeixin(view:WeixinPhoneView){
        weixinPhone=view
    }
    fun setShopGid(gid:String){
        id=gid
    }
    fun setAccount(account:String,account_name:String){
        // The same field name overwrites the earlier account; the refresh is what moves it into
        // the rows.
        map!![account_name]=account
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_text_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Keeps this holder out of the recycled pool, so the watcher and click listener stay with
        // this position.
        holder.setIsRecyclable(false)
        val edit=holder.itemView.findViewById<EditText>(R.id.default_text_item_et)
        edit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (bean!![position].type=="wechat_tel") {
            holder.setIsRecyclable(false)
            BtnUtils.setEditTextInputSpace(edit)
            holder.setVisibility(R.id.default_text_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_view, View.VISIBLE)
            holder.setText(R.id.default_text_item_tv, bean!![position].title)
            // The hint comes from tips, and the field is not prefilled from the bean; only a
            // queued account fills it.
            holder.setHint(R.id.default_text_item_et, bean!![position].tips)
            if (bean!![position].required==1){
                holder.setVisibility(R.id.default_text_item_star_tv,View.VISIBLE)
            }else{
                holder.setVisibility(R.id.default_text_item_star_tv,View.GONE)
            }
            if (map!!.size>0){
                // Example: with three wechat_tel rows, i reaches 1, 2, then 3 over one refresh,
                // and the queue is dropped at the third.
                i++
                for ((k,v) in  map!!.entries){
                    if (v!="") {
                        if (k == bean!![position].name) {
                            holder.setText(R.id.default_text_item_et, v)
                            // Sent directly, because this bind's watcher is attached after the
                            // text is set.
                            weixinPhone!!.weixinPhone(bean!![position].name, v)
                        }
                    }
                }
                // Drop the pending accounts once every wechat_tel row was bound
                if (i>=bean!!.count { it.type == "wechat_tel" }){
                    map!!.clear()
                    i=0
                }
            }

        }
        // Attached for every row type; each edit sends the current text under the bean's name, and
        // weixinPhone must be set first or the !! throws.
        edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                weixinPhone!!.weixinPhone(bean!![position].name,edit.text.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Opens HistoryAccountActivity with the id from setShopGid as the "gid" extra.
        holder.itemView.findViewById<ImageView>(R.id.default_text_item_iv).setOnClickListener {
            AnkoInternals.internalStartActivity(context, HistoryAccountActivity::class.java, arrayOf("gid" to id))
        }
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
