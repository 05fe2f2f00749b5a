package com.cyverel.module_home.data.bean

/** HistoryAccount/delAccount: the answer's code and message. */
class DeleteHistoryBean {
    var code: Int = 0
    var msg: String = ""
}
