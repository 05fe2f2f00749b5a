package com.cyverel.module_home.data.bean

/** Currency/change: the answer's code and message. */
class ChangeMoneyTypeBean {
    var code: Int = 0
    var msg: String = ""
}
