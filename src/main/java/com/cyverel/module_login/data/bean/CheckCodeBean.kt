/*
 * A reply holding a status code, a message, and user_name with sign.
 */
package com.cyverel.module_login.data.bean

data class CheckCodeBean(
    val code: Int,
    val data: CheckCodeData,
    val msg: String
) {
    data class CheckCodeData(
        val user_name: String,
        val sign: String
    )
}
