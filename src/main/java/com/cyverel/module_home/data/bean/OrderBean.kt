package com.cyverel.module_home.data.bean

/** Cart/checkOut: the answer's code and message. */
class OrderBean {
    var code: Int = 0
    var msg: String = ""
}
