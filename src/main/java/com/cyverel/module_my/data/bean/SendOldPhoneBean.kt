package com.cyverel.module_my.data.bean

class SendOldPhoneBean {
    var code: Int = 0
    var msg: String = ""
}
