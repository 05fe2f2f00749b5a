package com.cyverel.module_my.data.bean

class AccountDeleteBean {
    var code: Int = 0
    var msg: String = ""
}
