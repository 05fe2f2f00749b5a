/*
 * Mutable holder of four nullable string fields, each null until assigned.
 */
package com.cyverel.module_record.data.bean

class CheckPskeyBean {

    var code: String? = null
    var isok: String? = null
    var safe_code: String? = null
    var msg: String? = null
}
