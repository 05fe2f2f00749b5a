/*
 * Holds an answer with a code, a message and a single app_id.
 */
package com.cyverel.ka_cn.data.bean

class ZfbBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var app_id: String = ""
    }
}
