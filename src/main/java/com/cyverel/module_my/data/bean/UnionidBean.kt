package com.cyverel.module_my.data.bean

class UnionidBean {
    var code: Int = 0
    var msg: String = ""
    val data: DataBean = DataBean()

    class DataBean {
        var unionid: String = ""
        var openid: String = ""
    }
}
