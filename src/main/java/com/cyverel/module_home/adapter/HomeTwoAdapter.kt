/*
 * Shows a list of home-page entries, each row an image and a title, and turns a tap on a row into
 * an action. setBean supplies the list and refreshes every row; onBindViewHolder fills each row
 * and attaches a click listener that calls skip with that row's position. skip chooses the action
 * from the entry's jump_type, checks login first when need_login is "1", and then either opens an
 * ARouter route or posts an EventBean on the default EventBus. The token is read from SPUtils when
 * the adapter is built and read again on every tap.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean
import org.greenrobot.eventbus.EventBus

class HomeTwoAdapter(var context: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stays null until setBean is called. getItemCount then returns 0, so onBindViewHolder and
     * skip never run while it is null.
     */
    private var bean: List<HomeBean.DataBeanX.IndexConfigBean.DataBean>? = null
    /**
     * This value is only the starting one; skip overwrites it on every tap.
     */
    var token = SPUtils.get(context, "token", "") as String
    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged rebinds every visible
     * row, so old click listeners are swapped for new ones.
     */
    fun setBean(bean: List<HomeBean.DataBeanX.IndexConfigBean.DataBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    /**
     * viewType is not used, so every row inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(
            context,
            parent,
            R.layout.home_two_item_item
        )
    }

    /**
     * The listener keeps the position it was given at bind time, and skip uses that position to
     * index the current list.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(R.id.fragment_two_item_item_image, bean!![position].img)
        holder.setText(R.id.fragment_two_item_item_name, bean!![position].title)
        holder.itemView.setOnClickListener {
            skip(position)
        }
    }

    override fun getItemCount(): Int {
        return bean?.size ?: 0
    }

    /**
     * jump_type is compared with five exact strings; any other value does nothing. When need_login
     * is "1" and the token is empty, only the login route opens and the target is not opened
     * afterwards. For example, a goods_info entry with need_login "1" and jump_info "42" opens
     * /Login/login when logged out, and opens /Shopdetails/Shopdetails with gid "42" when logged
     * in.
     */
    fun skip(position: Int) {
        // Reading the token again here means a login that happened after the adapter was built is
        // seen on the next tap.
        token = SPUtils.get(context, "token", "") as String
        if (bean!![position].jump_type == "goods_info") {
            if (bean!![position].need_login == "1") {
                //跳转商品详情+登录
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // Only goods_info and webview skip an empty jump_info. Search and cate_list
                    // pass it on even when it is empty.
                    if (bean!![position].jump_info != "") {
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid", bean!![position].jump_info)
                            .withString("accountId", "")
                            .navigation()
                    }
                }
            } else {
                //跳转商品详情
                if (bean!![position].jump_info != "") {
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid", bean!![position].jump_info)
                        .withString("accountId", "")
                        .navigation()
                }
            }
        } else if (bean!![position].jump_type == "search") {
            if (bean!![position].need_login == "1") {
                //跳转搜索页+登录
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    ARouter.getInstance().build("/SearchList/searchList")
                        .withString("title", bean!![position].jump_info)
                        .navigation()
                }
            } else {
                //跳转搜索页
                ARouter.getInstance().build("/SearchList/searchList")
                    .withString("title", bean!![position].jump_info)
                    .navigation()
            }
        } else if (bean!![position].jump_type == "cate_index") {
            if (bean!![position].need_login == "1") {
                //切换分类+登录
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // cate_index opens no route. It posts an event whose id is jump_info, and
                    // subscribers on the default EventBus decide what to do with it.
                    val eventBean = EventBean()
                    eventBean.bonus = "1"
                    eventBean.id = bean!![position].jump_info
                    EventBus.getDefault().post(eventBean)
                }
            } else {
                //切换分类
                val eventBean = EventBean()
                eventBean.bonus = "1"
                eventBean.id = bean!![position].jump_info
                EventBus.getDefault().post(eventBean)
            }
        } else if (bean!![position].jump_type == "cate_list") {
            if (bean!![position].need_login == "1") {
                //跳转分类+登录
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    // jump_info goes in as cat_id, and the entry's own title goes in as title.
                    ARouter.getInstance().build("/Sortlist/sortlist")
                        .withString("cat_id", bean!![position].jump_info)
                        .withString("title", bean!![position].title)
                        .navigation()
                }
            } else {
                //跳转分类
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id", bean!![position].jump_info)
                    .withString("title", bean!![position].title)
                    .navigation()
            }
        } else if (bean!![position].jump_type == "webview") {
            if (bean!![position].need_login == "1") {
                //跳转h5+登录
                if (token == "") {
                    ARouter.getInstance().build("/Login/login").navigation()
                } else {
                    if (bean!![position].jump_info != "") {
                        // jump_info is passed unchanged as the "webview" extra.
                        ARouter.getInstance().build("/Banner/banner")
                            .withString("webview", bean!![position].jump_info)
                            .navigation()
                    }
                }
            } else {
                //跳转h5
                if (bean!![position].jump_info != "") {
                    ARouter.getInstance().build("/Banner/banner")
                        .withString("webview", bean!![position].jump_info)
                        .navigation()
                }
            }
        }
    }


}
