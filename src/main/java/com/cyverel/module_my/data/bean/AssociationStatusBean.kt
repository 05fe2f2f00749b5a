package com.cyverel.module_my.data.bean

class AssociationStatusBean {
    var code: Int = 0
    var msg: String = ""
}
