package com.cyverel.module_home.data.bean

/** Cart/add: the answer's code and message. */
class AddCartBean {
    var code: Int = 0
    var msg: String = ""
}
