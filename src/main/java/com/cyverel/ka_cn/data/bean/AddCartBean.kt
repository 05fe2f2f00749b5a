/*
 * Holds only a result code and message, defaulting to 0 and empty.
 */
package com.cyverel.ka_cn.data.bean

class AddCartBean {
    var code: Int = 0
    var msg: String = ""
}
