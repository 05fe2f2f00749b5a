package com.cyverel.module_home.data.bean

/** Landing/getZfbAppid: the answer's code and message. */
class ZfbBean {
    var code: Int = 0
    var msg: String = ""
}
