/*
 * Shows input-field beans as editable rows, setting up only rows of type "email" and reporting
 * each row's text to the EmailView listener under the bean's name. setAccount queues an account
 * under a field name and refreshes the list; the next bind pass writes it into the matching email
 * row and forwards it to the listener. The queue and the counter i are shared across binds and are
 * reset together.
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
import com.cyverel.baselibrary.presenter.view.clickview.EmailView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.HomeHotListBean

import org.jetbrains.anko.internals.AnkoInternals

class EmailAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    var context: Context = context
    /**
     * Null until setDefaultData is called; getItemCount and every bind use !! on it, so it must be
     * set before the list is laid out.
     */
    var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>? = null
    var emailClick: EmailView?=null
    /**
     * Pending accounts keyed by field name; entries with an empty value are skipped when rows are
     * filled.
     */
    var map: MutableMap<String, String>? = mutableMapOf<String, String>()
    /**
     * Counts email-row binds made while the queue is non-empty.
     */
    var i = 0
    var id="";
    fun setDefaultData(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>){
        this.bean=bean
        this.notifyDataSetChanged()
    }
    fun setEmail(view:EmailView){
        emailClick=view
    }
    fun setGid(gid:String){
        id=gid
    }
    fun setAccount(account:String,account_name:String){
        // A later account for the same field name replaces the earlier one.
        map!![account_name]=account
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.default_email_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Keeps this holder out of the recycled pool, so the listeners attached below stay with
        // the row they were bound for.
        holder.setIsRecyclable(false)
        val edit=holder.itemView.findViewById<EditText>(R.id.default_email_item_et)
        edit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (bean!![position].type=="email") {
            Log.e("email",bean!![position].type)
            BtnUtils.setEditTextInputSpace(edit)
            holder.setVisibility(R.id.default_email_item_tv, View.VISIBLE)
            holder.setVisibility(R.id.default_email_item_linearLayout, View.VISIBLE)
            holder.setVisibility(R.id.default_email_item_view, View.VISIBLE)
            holder.setText(R.id.default_email_item_tv, bean!![position].title)
            holder.setText(R.id.default_email_item_et, bean!![position].value)
            holder.setHint(R.id.default_email_item_et, "请输入${bean!![position].title}")
            if (bean!![position].required==1){
                holder.setVisibility(R.id.default_email_item_star_tv,View.VISIBLE)
            }else{
                holder.setVisibility(R.id.default_email_item_star_tv,View.GONE)
            }
            if (map!!.size>0){
                // Example: with two email rows and one queued account, the refresh binds row A
                // (i=1, below 2, queue kept), then row B (i=2, queue cleared, i back to 0).
                i++
                for ((k,v) in  map!!.entries){
                    if (v!="") {
                        if (k == bean!![position].name) {
                            holder.setText(R.id.default_email_item_et, v)
                            // The listener is told directly, because this bind's watcher is only
                            // attached after the text is written.
                            emailClick!!.emailClick(bean!![position].name, v)
                        }
                    }
                }
                // Drop the pending accounts once every email row was bound
                if (i>=bean!!.count { it.type == "email" }){
                    map!!.clear()
                    i=0
                }
            }

        }
        // Attached for every row type; each edit sends the current text under the bean's name, and
        // emailClick must already be set or the !! throws.
        edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                emailClick!!.emailClick(bean!![position].name,edit.text.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Opens HistoryAccountActivity with the id from setGid as the "gid" extra.
        holder.itemView.findViewById<ImageView>(R.id.default_email_item_iv).setOnClickListener {
            AnkoInternals.internalStartActivity(context, HistoryAccountActivity::class.java, arrayOf("gid" to id))
        }
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
}
