/*
 * Holds only a status code and message, defaulting to 0 and empty.
 */
package com.cyverel.module_my.data.bean

class FeedbackBean {
    var code: Int = 0
    var msg: String = ""
}
