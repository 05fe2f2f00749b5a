/*
 * Holds an upload answer: the code, the message and the resulting url.
 */
package com.cyverel.ka_cn.data.bean

class UpLoadImageBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var url: String = ""
    }
}
