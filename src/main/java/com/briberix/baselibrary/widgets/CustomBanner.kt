/*
 * Routes a tapped banner entry to a screen or an event, based on its jump_type. The login token is
 * read from SPUtils once, in whichever constructor runs, and setClickMethod reads that copy. It is
 * not refreshed, so a login after the view is built goes unseen. For each handled jump type, a
 * bean with need_login "1" and an empty token opens "/Login/login" instead of its target. A
 * jump_type that matches none of the five branches does nothing.
 */
package com.briberix.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.data.bean.BannerBean
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.utils.SPUtils
import com.youth.banner.Banner

import org.greenrobot.eventbus.EventBus

class CustomBanner : Banner{

    var imageArr:List<BannerBean>? = null
    /**
     * An empty string means logged out in every need_login check. The `as String` cast assumes the
     * stored "token" value is a String.
     */
    var token : String = ""

    /**
     * All three constructors fill token the same way, so inflation from XML and creation in code
     * behave alike.
     */
    constructor(context: Context) : super(context) {
        token = SPUtils.get(context, "token", "") as String
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        token = SPUtils.get(context, "token", "") as String
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        token = SPUtils.get(context, "token", "") as String
    }

    //跳转通用方法
    fun setClickMethod(bean :BannerBean){
        // jump_info is sent as "gid" and skipped when empty. Example: need_login "1" with token ""
        // opens login even when jump_info holds an id.
        if (bean.jump_type == "goods_info") {
            if (bean.need_login == "1") {
                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    if (bean.jump_info != ""){
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", bean.jump_info).navigation()
                    }
                }
            }else{
                if (bean.jump_info != ""){
                    ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", bean.jump_info).navigation()
                }
            }
        }
        else if (bean.jump_type == "search") {
            if (bean.need_login == "1") {
                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    ARouter.getInstance().build("/SearchList/searchList").withString("title", bean.jump_info).navigation()
                }
            }else{
                ARouter.getInstance().build("/SearchList/searchList").withString("title", bean.jump_info).navigation()
            }
        } else if (bean.jump_type == "cate_index") {
            if (bean.need_login == "1") {
                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    EventBus.getDefault().post(EventBean().apply { bonus = "1"; id = bean.jump_info })
                }
            }else{
                EventBus.getDefault().post(EventBean().apply { bonus = "1"; id = bean.jump_info })
            }
        } else if (bean.jump_type == "cate_list") {
            if (bean.need_login == "1") {
                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    ARouter.getInstance().build("/Sortlist/sortlist")
                        .withString("cat_id", bean.jump_info)
                        .withString("title", bean.title)
                        .navigation()
                }
            }else{
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id", bean.jump_info)
                    .withString("title", bean.title)
                    .navigation()
            }
        }
        else if (bean.jump_type == "webview") {
            if (bean.need_login == "1") {
                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    if (bean.jump_info != "") {
                        ARouter.getInstance().build("/Banner/banner").withString("webview", bean.jump_info).navigation()
                    }
                }
            }else{
                if (bean.jump_info != "") {
                    ARouter.getInstance().build("/Banner/banner").withString("webview", bean.jump_info).navigation()
                }
            }
        }
    }
}
