/*
 * Holds a status code, message and one is_validated string under data.
 */
package com.cyverel.module_my.data.bean

class IdentityEmailBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var is_validated: String = ""
    }
}
