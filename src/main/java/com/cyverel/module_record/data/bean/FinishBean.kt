/*
 * Holds only a message string, with no status code field.
 */
package com.cyverel.module_record.data.bean

class FinishBean {

    var msg: String = ""
}
