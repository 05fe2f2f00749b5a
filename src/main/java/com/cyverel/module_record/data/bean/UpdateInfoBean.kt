/*
 * Holds a status code, message and two strings under data: name and filename.
 */
package com.cyverel.module_record.data.bean

class UpdateInfoBean {

    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var name: String = ""
        var filename: String = ""
    }
}
