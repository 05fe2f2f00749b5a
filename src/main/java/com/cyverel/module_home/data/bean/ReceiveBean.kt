package com.cyverel.module_home.data.bean

/** The answer of a HomeApi call (code, msg). */
class ReceiveBean {
    var code: Int = 0
    var msg: String = ""
}
