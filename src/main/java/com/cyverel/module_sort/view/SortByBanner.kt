/*
 * Turns a tapped category-page banner into navigation or an EventBus event, based on its type. The
 * caller passes the token; an empty token with is_login 1 sends the user to login first.
 */
package com.cyverel.module_sort.view

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.module_sort.data.bean.SortBean

import org.greenrobot.eventbus.EventBus

/**
 * 分类页Banner跳转通用方法
 */
object SortByBanner {
    fun sortBanner(categoryBannerBean: SortBean.DataBean.CategoryBannerBean, token: String) {
        // An empty jumpInfo drops the tap entirely, even for "index" and "user", which never read
        // it.
        if (categoryBannerBean.jumpInfo.isNotEmpty()){
            // is_login is compared as the Int 1 here, while CustomBanner compares need_login to
            // the string "1".
            if (categoryBannerBean.is_login == 1 && token.isEmpty()){
                ARouter.getInstance().build("/Login/login").navigation()
            }else{
                when (categoryBannerBean.type) {
                    "index" -> {
                        // "index" and "user" post fixed bonus codes "0" and "4" with id "0".
                        // "cate_index" posts bonus "1" with jumpInfo as the id.
                        EventBus.getDefault().post(EventBean().apply { bonus = "0"; id = "0" })
                    }
                    "search" -> {
                        ARouter.getInstance().build("/SearchList/searchList")
                            .withString("title", categoryBannerBean.jumpInfo)
                            .navigation()
                    }
                    "user" -> {
                        EventBus.getDefault().post(EventBean().apply { bonus = "4"; id = "0" })
                    }
                    "cate_index" -> {
                        EventBus.getDefault().post(EventBean().apply { bonus = "1"; id = categoryBannerBean.jumpInfo })
                    }
                    "cate_list" -> {
                        ARouter.getInstance()
                            .build("/Sortlist/sortlist")
                            .withString("cat_id", categoryBannerBean.jumpInfo)
                            .withString("title", categoryBannerBean.title)
                            .navigation()
                    }
                    "goods_info" -> {
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", categoryBannerBean.jumpInfo).navigation()
                    }
                    "webview" -> {
                        // jumpInfo is already known to be non-empty here, so this check always
                        // passes.
                        if (categoryBannerBean.jumpInfo != "") {
                            ARouter.getInstance().build("/Banner/banner")
                                .withString("webview", categoryBannerBean.jumpInfo).navigation()
                        }
                    }
                }
            }
        }
    }
}
