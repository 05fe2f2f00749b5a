package com.cyverel.module_main.api.bean

/** Launch/getLaunchInfo: the launch ad, how long it shows, and where a tap leads. */
class SplashBean(val code: Int, val msg: String, val data: DataBean?) {
    class DataBean(
        val launch_image: String,
        val duration: String,
        val needLogin: String,
        val type: String,
        val jumpInfo: String,
        val title: String
    )
}
