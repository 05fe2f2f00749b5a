package com.cyverel.module_home.data.bean

/** AppPush/regBind: the answer's code and message. */
class JPushBean {
    var code: Int = 0
    var msg: String = ""
}
