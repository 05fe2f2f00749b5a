package com.cyverel.module_my.data.bean

class AtteastionBean {
    var code: Int = 0
    var msg: String = ""
}
