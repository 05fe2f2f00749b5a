/*
 * Shows home entries as a row of text items, each with an optional remote badge image, and turns a
 * tap into navigation. setBean swaps in the list and redraws. onBindViewHolder fills the title and
 * badge, and makes a click call skip with the bound position. skip rereads the stored token and
 * routes by jump_type to an ARouter page or an EventBus post. When need_login is "1" and the token
 * is empty, it opens login instead; jump_type values it doesn't handle do nothing.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.utils.AppUtils
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean

import org.greenrobot.eventbus.EventBus

class HomeZeroAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until setBean runs; getItemCount then returns 0, so binding never dereferences it
     * while null.
     */
    private var bean: List<HomeBean.DataBeanX.IndexConfigBean.DataBean>? = null
    var token: String = ""

    init {
        // Read once at construction; skip reads it again on every tap, so a login after the
        // adapter was created still counts. The cast assumes the stored value is a String.
        token = SPUtils.get(context, "token", "") as String
    }

    /**
     * Keeps the given list by reference and redraws every row, since notifyDataSetChanged reports
     * no finer change.
     */
    fun setBean(bean: List<HomeBean.DataBeanX.IndexConfigBean.DataBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.home_zero_item_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.home_zero_item_item_text, bean!![position].title)
        // Resizes the badge only when there is both an image and a width. mark_width is parsed as
        // dp, so "28" gives a badge 28dp wide and always 14dp high. Text that is not a number
        // makes toFloat throw here.
        if (bean!![position].mark_img.length > 0 && bean!![position].mark_width.length > 0) {
            holder.setLayout(
                R.id.home_zero_hot, AppUtils.dpToPx(
                    context,
                    bean!![position].mark_width.toFloat()
                ), AppUtils.dpToPx(context, 14f)
            )
        }
        // An empty mark_img hides the badge with GONE so it takes no space, which also clears a
        // badge left over on a recycled holder.
        if (bean!![position].mark_img.length > 0) {
            holder.setVisibility(R.id.home_zero_hot, View.VISIBLE)
            holder.setOnLineImage(R.id.home_zero_hot, bean!![position].mark_img)
        } else {
            holder.setVisibility(R.id.home_zero_hot, View.GONE)
        }
        // The listener captures the position at bind time, not at tap time.
        holder.itemView.setOnClickListener(View.OnClickListener { skip(position) })
    }


    override fun getItemCount(): Int {
        return bean?.size ?: 0
    }

    // Opens the page for the item's jump_type; items with need_login "1" go to login when there is no token
    fun skip(position: Int) {
        // Reread here so the login check sees the current token, not the one from construction.
        token = SPUtils.get(context, "token", "") as String
        if (bean!![position].jump_type == "goods_info") {
            if (bean!![position].need_login == "1") {
                if (token.equals("")) {
                    // Only login opens; the target page is not opened after login by this code.
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // With an empty jump_info nothing opens. Otherwise the goods id goes out as
                    // "gid", always with an empty "accountId".
                    if (bean!![position].jump_info != "") {
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid", bean!![position].jump_info)
                            .withString("accountId", "")
                            .navigation()
                    }
                }
            } else {
                if (bean!![position].jump_info != "") {
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid", bean!![position].jump_info)
                        .withString("accountId", "")
                        .navigation()
                }
            }
        } else if (bean!![position].jump_type == "search") {
            if (bean!![position].need_login == "1") {
                if (token.equals("")) {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // Unlike goods_info and webview, search opens even when jump_info is empty,
                    // passing it as "title".
                    ARouter.getInstance().build("/SearchList/searchList")
                        .withString("title", bean!![position].jump_info)
                        .navigation()
                }
            } else {
                ARouter.getInstance().build("/SearchList/searchList")
                    .withString("title", bean!![position].jump_info)
                    .navigation()
            }
        } else if (bean!![position].jump_type == "cate_index") {
            if (bean!![position].need_login == "1") {
                if (token.equals("")) {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // cate_index opens no page; it posts an EventBean with bonus "1" and the
                    // jump_info id to the default EventBus for a subscriber to act on.
                    var bus: EventBean = EventBean()
                    bus.setBonus("1")
                    bus.setId(bean!![position].jump_info)
                    EventBus.getDefault().post(bus)
                }
            } else {
                var bus: EventBean = EventBean()
                bus.setBonus("1")
                bus.setId(bean!![position].jump_info)
                EventBus.getDefault().post(bus)
            }
        } else if (bean!![position].jump_type == "cate_list") {
            if (bean!![position].need_login == "1") {
                if (token.equals("")) {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // cate_list passes jump_info as "cat_id" and the item's own title as "title".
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
        } else if (bean!![position].jump_type == "webview") {
            if (bean!![position].need_login == "1") {
                if (token.equals("")) {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // The jump_info value goes to the banner page as the "webview" extra; an empty
                    // value opens nothing.
                    if (bean!![position].jump_info != "") {
                        ARouter.getInstance().build("/Banner/banner")
                            .withString("webview", bean!![position].jump_info)
                            .navigation()
                    }
                }
            } else {
                if (bean!![position].jump_info != "") {
                    ARouter.getInstance().build("/Banner/banner")
                        .withString("webview", bean!![position].jump_info)
                        .navigation()
                }
            }
        }
    }
}
