package com.cyverel.module_my.data.bean

class AtteastionWeixinBean {
    var code: Int = 0
    var msg: String = ""
}
