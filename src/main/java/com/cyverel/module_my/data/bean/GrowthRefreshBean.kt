/*
 * Wraps one private string code, reached only through its explicit getter and setter.
 */
package com.cyverel.module_my.data.bean

class GrowthRefreshBean {
    private var code: String = ""

    fun setCode(code: String) {
        this.code = code
    }

    fun getCode(): String {
        return code
    }
}
