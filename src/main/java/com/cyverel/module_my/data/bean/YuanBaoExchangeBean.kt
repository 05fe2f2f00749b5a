package com.cyverel.module_my.data.bean

class YuanBaoExchangeBean {
    var code: Int = 0
    var msg: String = ""
}
