/*
 * Shows one home-page config block as a list: each entry of bean.data is bound to the
 * home_seven_two_item layout with its image, title and description. Tapping a row calls skip,
 * which re-reads the login token from SPUtils and, based on the entry's jump_type, either opens a
 * page through ARouter or posts an EventBean on the default EventBus. bean stays null until
 * setData runs, and getItemCount and onBindViewHolder use !! on it, so setData has to come before
 * the RecyclerView asks for rows.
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

class HomeSevenTwoAdapter(context:Context):RecyclerView.Adapter<BaseViewHolder>() {

    var context: Context
    /**
     * Null until setData; every read below dereferences it with !!.
     */
    var bean: HomeBean.DataBeanX.IndexConfigBean.DataBean?=null
    /**
     * Holds the token read at construction, but skip overwrites it on each tap, so a login or
     * logout after construction is seen on the next click.
     */
    var token:String
    /**
     * Replaces the whole block, and notifyDataSetChanged rebinds every visible row from the new
     * list.
     */
    fun setData(bean: HomeBean.DataBeanX.IndexConfigBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    init {
        this.context = context
        // The "" default stands for "not logged in" in skip's checks; the cast expects the stored
        // value to be a String.
        token = SPUtils.get(context,"token","")as String
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.home_seven_two_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // position indexes bean.data directly, so row n shows image, title and desc from the same
        // entry n.
        holder.setOnLineImage(R.id.home_seven_two_image,bean!!.data.get(position).img)
        holder.setText(R.id.home_seven_two_title,bean!!.data.get(position).title)
        holder.setText(R.id.home_seven_two_desc,bean!!.data.get(position).desc)
        // The lambda keeps the position from this bind, and skip looks the entry up again by that
        // index at click time.
        holder.itemView.setOnClickListener {
            skip(position)
        }
    }

    override fun getItemCount(): Int {
        return bean!!.data.size
    }

    //根据 jump_type 跳转到对应页面，need_login 为 "1" 且未登录时先跳转登录页
    fun skip(position: Int){
        // Read again here so that the login gate uses the current token rather than the
        // constructor's copy.
        token = SPUtils.get(context,"token","")as String
        // A jump_type that matches none of the five branches does nothing on tap.
        if (bean!!.data.get(position).jump_type == "goods_info"){
            // Only the exact value "1" gates on login; "0", "" or any other value navigates
            // straight away. When gated and the token is "", only the login page opens, and this
            // code does not open the target afterwards.
            if (bean!!.data.get(position).need_login == "1"){
                if (token == ""){
                    ARouter.getInstance().build("/Login/login")
                        .navigation()
                }else{
                    // If jump_info is empty, nothing opens; otherwise it is sent as gid with an
                    // empty accountId.
                    if (bean!!.data.get(position).jump_info != "") {
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid",bean!!.data.get(position).jump_info)
                            .withString("accountId","")
                            .navigation()
                    }
                }
            }else{
                if (bean!!.data.get(position).jump_info != "") {
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid",bean!!.data.get(position).jump_info)
                        .withString("accountId","")
                        .navigation()
                }
            }
        }else if (bean!!.data.get(position).jump_type == "search"){
            if (bean!!.data.get(position).need_login == "1"){
                if (token == ""){
                    ARouter.getInstance().build("/Login/login")
                        .navigation()
                }else{
                    ARouter.getInstance().build("/SearchList/searchList")
                        .withString("title",bean!!.data.get(position).jump_info)
                        .navigation()
                }
            }else{
                ARouter.getInstance().build("/SearchList/searchList")
                    .withString("title",bean!!.data.get(position).jump_info)
                    .navigation()
            }
        }else if (bean!!.data.get(position).jump_type == "cate_index"){
            if (bean!!.data.get(position).need_login == "1"){
                if (token == ""){
                    ARouter.getInstance().build("/Login/login")
                        .navigation()
                }else{
                    val eventBus= EventBean()
                    eventBus.bonus="1"
                    eventBus.id=bean!!.data.get(position).jump_info
                    EventBus.getDefault().post(eventBus)
                }
            }else{
                val eventBus= EventBean()
                eventBus.bonus="1"
                eventBus.id=bean!!.data.get(position).jump_info
                EventBus.getDefault().post(eventBus)
            }
        }else if (bean!!.data.get(position).jump_type == "cate_list"){
            if (bean!!.data.get(position).need_login == "1"){
                if (token == ""){
                    ARouter.getInstance().build("/Login/login")
                        .navigation()
                }else{
                    ARouter.getInstance().build("/Sortlist/sortlist")
                        .withString("cat_id",bean!!.data.get(position).jump_info)
                        .withString("title",bean!!.data.get(position).title)
                        .navigation()
                }
            }else{
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id",bean!!.data.get(position).jump_info)
                    .withString("title",bean!!.data.get(position).title)
                    .navigation()
            }
        }else if (bean!!.data.get(position).jump_type == "webview"){
            if (bean!!.data.get(position).need_login == "1"){
                if (token == ""){
                    ARouter.getInstance().build("/Login/login")
                        .navigation()
                }else{
                    if (bean!!.data.get(position).jump_info != "") {
                        ARouter.getInstance().build("/Banner/banner")
                            .withString("webview",bean!!.data.get(position).jump_info)
                            .navigation()
                    }
                }
            }else{
                if (bean!!.data.get(position).jump_info != "") {
                    ARouter.getInstance().build("/Banner/banner")
                        .withString("webview",bean!!.data.get(position).jump_info)
                        .navigation()
                }
            }
        }
    }


}
