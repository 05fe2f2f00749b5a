/*
 * Holds a status code, message and one integer refund_new_id under data, defaulting to 0.
 */
package com.cyverel.module_record.data.bean

class RefundBean {

    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var refund_new_id: Int = 0
    }
}
