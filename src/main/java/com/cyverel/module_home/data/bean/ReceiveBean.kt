package com.cyverel.module_home.data.bean

/** Goods/getActionBonus: the answer's code and message. */
class ReceiveBean {
    var code: Int = 0
    var msg: String = ""
}
