package com.cyverel.module_my.data.bean

class AtteastationEmailBean {
    var code: Int = 0
    var msg: String = ""
}
