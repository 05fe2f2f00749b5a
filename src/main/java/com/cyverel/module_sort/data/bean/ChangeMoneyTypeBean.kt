package com.cyverel.module_sort.data.bean

/** Currency/change: the answer to a currency switch. */
class ChangeMoneyTypeBean {
    var code: Int = 0
    var msg: String = ""
}
