package com.cyverel.module_home.data.bean

/** HistoryAccount/list: the answer's code and message. */
class HistoryAccountBean {
    var code: Int = 0
    var msg: String = ""
}
