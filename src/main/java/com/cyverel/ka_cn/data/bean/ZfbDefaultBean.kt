/*
 * Holds a bare answer with only a code and a message.
 */
package com.cyverel.ka_cn.data.bean

class ZfbDefaultBean {
    var code: Int = 0
    var msg: String = ""
}
