/*
 * Lists home-page article tiles and turns a tap on one into navigation, chosen by the tile's
 * jump_type and jump_info. setBean supplies the list and triggers a full rebind. onBindViewHolder
 * draws the image, the title and a background that depends on position. The click handler checks
 * need_login against the stored token and then calls skip. skip sends the user to an ARouter route
 * or posts an EventBus event, and it sends the user to the login route instead when login is
 * required but no token is stored.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean

import org.greenrobot.eventbus.EventBus

class ArticlesAdapter(var context: Context):RecyclerView.Adapter<BaseViewHolder>() {

    private var bean:List<HomeBean.DataBeanX.IndexConfigBean.DataBean>?=null
    /**
     * Cached login token, where an empty string means not logged in; it is first read from SPUtils
     * when the adapter is built.
     */
    var token = ""
    init {
        token= SPUtils.get(context,"token","") as String
    }
    fun setBean(bean:List<HomeBean.DataBeanX.IndexConfigBean.DataBean>){
        this.bean=bean
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.articles_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setOnLineImage(R.id.four_item_image,bean!!.get(position).img)
        holder.setText(R.id.four_item_title,bean!!.get(position).title)
        // Only the first tile gets the articles_item_true background, and every later tile gets
        // articles_item_false.
        if (position==0){
            holder.setBackGround(R.id.articles_linearLayout,R.drawable.articles_item_true)
        }else{
            holder.setBackGround(R.id.articles_linearLayout,R.drawable.articles_item_false)
        }
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Re-reads the token on every tap, so a login that happens after binding is picked
                // up without a rebind.
                token= SPUtils.get(context,"token","") as String
                // Tiles whose need_login is "1" reach skip only with a non-empty token; any other
                // need_login value goes straight through.
                if (bean!!.get(position).need_login=="1"){
                    if (token!=""){
                        skip(position)
                    }else{
                        ARouter.getInstance().build("/Login/login").navigation()
                    }
                }else{
                    skip(position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }
    /**
     * Routes one tile by its jump_type. Each branch repeats the need_login/token check, so a
     * direct call still sends users without a token to login. A jump_type outside the five handled
     * values does nothing.
     */
    fun skip(position: Int){
        if (bean!!.get(position).jump_type =="goods_info"){
            if (bean!!.get(position).need_login=="1"){
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // An empty jump_info for goods_info leaves the tap with no effect, and
                    // accountId is always sent empty.
                    if (bean!!.get(position).jump_info!=""){
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",bean!!.get(position).jump_info).withString("accountId","").navigation()
                    }
                }
            }else{
                if (bean!!.get(position).jump_info!=""){
                    ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",bean!!.get(position).jump_info).withString("accountId","").navigation()
                }
            }
        }else if(bean!!.get(position).jump_type =="search"){
            if (bean!!.get(position).need_login=="1"){
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    ARouter.getInstance().build("/SearchList/searchList").withString("title",bean!!.get(position).jump_info).navigation()
                }
            }else{
                ARouter.getInstance().build("/SearchList/searchList").withString("title",bean!!.get(position).jump_info).navigation()
            }
        }else if(bean!!.get(position).jump_type =="cate_index"){
            if (bean!!.get(position).need_login=="1"){
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // This local bean shadows the list field, which is why the next lines use
                    // this.bean to read the tile.
                    var bean=EventBean()
                    // For cate_index, no screen is opened here; instead an EventBean with bonus
                    // "1" and the tile's jump_info as id is posted to the default EventBus for any
                    // subscriber to handle.
                    bean.bonus="1"
                    bean.id=this.bean!!.get(position).jump_info
                    EventBus.getDefault().post(bean)
                }
            }else{
                var bean=EventBean()
                bean.bonus="1"
                bean.id=this.bean!!.get(position).jump_info
                EventBus.getDefault().post(bean)
            }
        }else if(bean!!.get(position).jump_type =="cate_list"){
            if (bean!!.get(position).need_login=="1"){
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // For cate_list, jump_info becomes the category id and the tile's own title is
                    // reused as the screen title.
                    ARouter.getInstance().build("/Sortlist/sortlist")
                        .withString("cat_id",bean!!.get(position).jump_info).withString("title",bean!!.get(position).title).navigation()
                }
            }else{
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id",bean!!.get(position).jump_info).withString("title",bean!!.get(position).title).navigation()
            }
        }else if(bean!!.get(position).jump_type =="webview"){
            if (bean!!.get(position).need_login=="1"){
                if (token==""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // For webview, jump_info is handed to the banner route as the page value and
                    // is skipped when empty.
                    if (bean!!.get(position).jump_info!=""){
                        ARouter.getInstance().build("/Banner/banner").withString("webview",bean!!.get(position).jump_info).navigation()
                    }
                }
            }else{
                if (bean!!.get(position).jump_info!=""){
                    ARouter.getInstance().build("/Banner/banner").withString("webview",bean!!.get(position).jump_info).navigation()
                }
            }
        }
    }
}
