package com.cyverel.module_my.data.bean

class ApplyWithDrawBean {
    var code: Int = 0
    var msg: String = ""
}
