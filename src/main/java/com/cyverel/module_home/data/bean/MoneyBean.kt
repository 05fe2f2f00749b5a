package com.cyverel.module_home.data.bean

/** Goods/price: the answer's code and message. */
class MoneyBean {
    var code: Int = 0
    var msg: String = ""
}
