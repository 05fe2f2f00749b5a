package com.cyverel.module_my.data.bean

class SendNewCodeBean {
    var code: Int = 0
    var msg: String = ""
}
