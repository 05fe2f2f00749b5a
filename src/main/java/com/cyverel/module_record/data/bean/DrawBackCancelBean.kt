/*
 * Holds only a status code and message, defaulting to 0 and empty.
 */
package com.cyverel.module_record.data.bean

class DrawBackCancelBean {

    var code: Int = 0
    var msg: String = ""
}
