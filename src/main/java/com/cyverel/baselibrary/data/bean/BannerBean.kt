package com.cyverel.baselibrary.data.bean

/** One banner image and where a tap on it leads. */
class BannerBean {
    var image: String = ""
    var img: String = ""
    var jump_type: String = ""
    var need_login: String = ""
    var jump_info: String = ""
    var title: String = ""
}
