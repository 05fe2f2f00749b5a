/*
 * Holds a status code, message and one email string under data.
 */
package com.cyverel.module_my.data.bean

class EmailBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var email: String = ""
    }
}
