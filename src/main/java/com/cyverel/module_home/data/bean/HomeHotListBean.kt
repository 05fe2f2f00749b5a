package com.cyverel.module_home.data.bean

/** Landing/indexNew: the answer's code and message. */
class HomeHotListBean {
    var code: Int = 0
    var msg: String = ""
}
