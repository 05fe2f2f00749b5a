/*
 * Shows home config entries as network images, and on a click sends the user somewhere based on
 * the entry's jump_type. goods_info opens goods details, search opens a search list, cate_list
 * opens a sort list, and webview opens the banner page. cate_index does not navigate but posts an
 * EventBus event. For every type, an entry with need_login "1" sends a user with no stored token
 * to the login route instead. The token is read from SPUtils when the adapter is built and read
 * again on each click, so a login made after construction is seen.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean

import org.greenrobot.eventbus.EventBus

class HomeFiveAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Null until setData is called, and getItemCount then reports zero.
     */
    var bean : List<HomeBean.DataBeanX.IndexConfigBean.DataBean>? = null
    var context : Context =context
    /**
     * An empty string means no login token is stored, and skip compares against it to decide
     * whether login is needed.
     */
    var token : String = ""

    init {
        // If no "token" is saved, the default "" is returned, which marks the user as logged out.
        token = SPUtils.get(this.context, "token", "") as String
    }

    fun setData(bean: List<HomeBean.DataBeanX.IndexConfigBean.DataBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.home_five_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(R.id.home_five_item_iv,bean!![position].img)
        // The click handler keeps the position it was bound with. setData calls
        // notifyDataSetChanged, so every row is bound again and its position is replaced.
        holder.itemView.setOnClickListener {
            skip(position)
        }
    }

    override fun getItemCount(): Int {
        return bean?.size ?: 0
    }

    fun skip(position: Int){
        // The token is read again on each click so the check sees the current login state, not the
        // value from construction.
        token = SPUtils.get(this.context, "token", "") as String
        // jump_type must match exactly. A type that matches no branch makes the click do nothing.
        if (bean!![position].jump_type=="goods_info"){
            if (bean!![position].need_login=="1"){
                // When login is needed and the token is empty, only the login route opens, and the
                // original target is not opened afterwards.
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // For goods_info, an empty jump_info means nothing happens, even for a
                    // logged-in user.
                    if (bean!![position].jump_info !=""){
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid", bean!![position].jump_info)
                            .withString("accountId", "")
                            .navigation()
                    }
                }
            }else{
                if (bean!![position].jump_info !=""){
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid", bean!![position].jump_info)
                        .withString("accountId", "")
                        .navigation()
                }
            }
        }else if (bean!![position].jump_type=="search") {
            // Unlike goods_info, search does not check jump_info for empty, so an empty value
            // opens the search list with an empty title.
            if (bean!![position].need_login == "1") {
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    ARouter.getInstance().build("/SearchList/searchList")
                        .withString("title", bean!![position].jump_info)
                        .navigation()
                }
            } else {
                ARouter.getInstance().build("/SearchList/searchList")
                    .withString("title", bean!![position].jump_info)
                    .navigation()
            }
        }else if (bean!![position].jump_type=="cate_index") {
            if (bean!![position].need_login == "1") {
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // cate_index posts an EventBean with bonus "1" and jump_info as the id, and
                    // nothing happens unless some subscriber handles it.
                    val event= EventBean()
                    event.setBonus("1")
                    event.setId(bean!![position].jump_info)
                    EventBus.getDefault().post(event)
                }
            } else {
                val event= EventBean()
                event.setBonus("1")
                event.setId(bean!![position].jump_info)
                EventBus.getDefault().post(event)
            }
        } else if (bean!![position].jump_type=="cate_list") {
            if (bean!![position].need_login == "1") {
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // The sort list gets two values from the entry: cat_id from jump_info and the
                    // title from the entry's own title.
                    ARouter.getInstance().build("/Sortlist/sortlist")
                        .withString("cat_id", bean!![position].jump_info)
                        .withString("title", bean!![position].title)
                        .navigation()
                }
            } else {
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id", bean!![position].jump_info)
                    .withString("title", bean!![position].title)
                    .navigation()
            }
        }else if (bean!![position].jump_type=="webview"){

            // webview passes jump_info under the "webview" extra to the banner route. In both
            // login branches, an empty jump_info means no navigation.
            if (bean!![position].need_login=="1"){
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    if (bean!![position].jump_info !=""){
                        ARouter.getInstance().build("/Banner/banner")
                            .withString("webview",bean!![position].jump_info)
                            .navigation()
                    }

                }
            }else{
                if (bean!![position].jump_info !=""){
                    val jumpInfo = bean!![position].jump_info
                    // Only this no-login branch prints jump_info to stdout and logs it at error
                    // level before it navigates.
                    println(jumpInfo)
                    Log.e("jump_info",bean!![position].jump_info)
                    ARouter.getInstance().build("/Banner/banner")
                        .withString("webview",bean!![position].jump_info)
                        .navigation()

                }
            }

        }
    }
}
