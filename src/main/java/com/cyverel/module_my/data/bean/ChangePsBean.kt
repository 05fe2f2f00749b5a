/*
 * Holds a status code, message and a data block of four strings: token, uname, uid and pskey, each
 * defaulting to empty.
 */
package com.cyverel.module_my.data.bean

class ChangePsBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var token: String = ""
        var uname: String = ""
        var uid: String = ""
        var pskey: String = ""
    }
}
