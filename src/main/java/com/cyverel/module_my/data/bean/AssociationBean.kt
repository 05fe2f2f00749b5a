package com.cyverel.module_my.data.bean

class AssociationBean {
    var code: Int = 0
    var msg: String = ""
}
