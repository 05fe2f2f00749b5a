package com.cyverel.module_my.data.bean

class UpdateUserInfoBean {
    var code: Int = 0
    var msg: String = ""
}
