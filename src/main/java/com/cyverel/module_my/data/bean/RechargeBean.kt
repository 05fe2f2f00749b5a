/*
 * Holds a status code, message and one url string under data.
 */
package com.cyverel.module_my.data.bean

class RechargeBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var url: String = ""
    }
}
