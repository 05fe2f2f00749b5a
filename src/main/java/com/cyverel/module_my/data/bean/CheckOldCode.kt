/*
 * Holds a status code, message and a data block with one sign string.
 */
package com.cyverel.module_my.data.bean

class CheckOldCode {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var sign: String = ""
    }
}
