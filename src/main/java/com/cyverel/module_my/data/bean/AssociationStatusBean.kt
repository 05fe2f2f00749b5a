package com.cyverel.module_my.data.bean

class AssociationStatusBean {
    var code: Int = 0
    var msg: String = ""
    val data: DataBean = DataBean()

    class DataBean {
        /** 1 when an account of the asked type (1 WeChat) is bound to the user. */
        var bound: Int = 0
        var skype: String = ""
        var whatsapp: String = ""
    }
}
