package com.cyverel.module_my.data.bean

class UnionidBean {
    var code: Int = 0
    var msg: String = ""
}
