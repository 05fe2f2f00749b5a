/*
 * Holds a reply's code and message; both default to 0 and empty.
 */
package com.cyverel.ka_cn.data.bean

class DeleteHistoryBean {
    var code: Int = 0
    var msg: String = ""
}
