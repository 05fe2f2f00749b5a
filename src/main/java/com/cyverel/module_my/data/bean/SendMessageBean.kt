package com.cyverel.module_my.data.bean

class SendMessageBean {
    var code: Int = 0
    var msg: String = ""
}
