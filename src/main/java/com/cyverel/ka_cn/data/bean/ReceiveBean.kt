/*
 * A reply with only a code and message, defaulting to 0 and empty.
 */
package com.cyverel.ka_cn.data.bean

class ReceiveBean {
    var code: Int = 0
    var msg: String = ""
}
