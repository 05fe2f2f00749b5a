/*
 * Holds a bare server answer: a result code and a message.
 */
package com.cyverel.ka_cn.data.bean

class ShouQuanBean {
    var code: Int = 0
    var msg: String = ""
}
