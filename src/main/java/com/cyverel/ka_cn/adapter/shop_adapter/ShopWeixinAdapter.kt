/*
 * Builds a list of text-entry rows from input beans, and only rows whose type is "wechat_tel" are
 * shown with a title and hint. Each edit is forwarded through weixinPhone together with the row's
 * name. Values stored by setAccount fill in the rows whose name matches and are reported too. The
 * map and counter i are shared across binds, so the stored values are dropped once every
 * "wechat_tel" row has been bound. setWeixin must come before any prefill or typing, because the
 * callback is force-unwrapped.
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
import com.cyverel.baselibrary.presenter.view.clickview.WeixinPhoneView
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.activity.HistoryAccountActivity
import com.cyverel.ka_cn.data.bean.ShopDetailsBean

import org.jetbrains.anko.startActivity

class ShopWeixinAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>(){
    var weixinPhone: WeixinPhoneView? =null
    var bean : List< ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>? = ArrayList()
    /**
     * Keyed by input name with the account as value; setAccount fills it and onBindViewHolder
     * consumes it.
     */
    var map : MutableMap<String, String>? = mutableMapOf()
    var id =""
    /**
     * Counts binds of "wechat_tel" rows while the map holds values; it is reset to 0 when the map
     * is cleared.
     */
    var i = 0
    fun setData(bean :List< ShopDetailsBean.DataBean.GoodsTypesBean.GoodsInputBeanX>){
        this.bean = bean
        notifyDataSetChanged()
    }
    fun setWeixin(view: WeixinPhoneView){
        this.weixinPhone = view
    }
    fun setShopGid(gid :String){
        this.id = gid
    }
    fun setAccount(account: String, account_name: String) {
        // For example, setAccount("abc", "tel") stores map["tel"] = "abc", and the rebind then
        // fills the row whose name is "tel".
        map!![account_name] = account
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return  BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.default_text_item)
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Keeps this holder out of the recycle pool, so the watcher added below stays with this
        // row's view.
        holder.setIsRecyclable(false)
        val edittext: EditText = holder.itemView.findViewById(R.id.default_text_item_et)
        edittext.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if(bean!![position].type == "wechat_tel"){
            BtnUtils.setEditTextInputSpace(edittext)
            holder.setVisibility(R.id.default_text_item_tv,View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_linearLayout,View.VISIBLE)
            holder.setVisibility(R.id.default_text_item_view,View.VISIBLE)
            holder.setText(R.id.default_text_item_tv,bean!![position].title)
            holder.setHint(R.id.default_text_item_et,"请输入"+bean!![position].title)
            // With two "wechat_tel" rows, the first bind makes i = 1 and the second makes i = 2,
            // which equals the count. The map is then cleared, so later rebinds no longer prefill
            // the fields.
            if(map!!.size>0){
                i++
            for ((key, value) in map!!) {
                // Empty values are skipped, so they neither overwrite the field nor reach the
                // callback.
                if (value != "") {
                    if(key ==bean!![position].name){
                        holder.setText(R.id.default_text_item_et,value)
                        weixinPhone!!.weixinPhone(bean!![position].name,value)
                    }
                }
            }
                if(i==bean!!.count { it.type == "wechat_tel" }){
                    map!!.clear()
                    i=0
                }
            }
        }
        edittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Uses the position captured at bind time and reads the field's current text on
                // every change.
                weixinPhone!!.weixinPhone(bean!![position].name,edittext.text.toString())
            }

        })
        // Passes the gid stored by setShopGid, which is "" if it was never set.
        holder.itemView.findViewById<ImageView>(R.id.default_text_item_iv).setOnClickListener {
            //此处开启历史取号账号
                context.startActivity<HistoryAccountActivity>( "gid" to id)
        }
    }

    override fun getItemCount(): Int = bean!!.size
}
