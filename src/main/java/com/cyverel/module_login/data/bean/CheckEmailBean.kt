/*
 * Same shape as CheckCodeBean: code, msg, and user_name with sign.
 */
package com.cyverel.module_login.data.bean

data class CheckEmailBean(
    val code: Int,
    val data: CheckEmailData,
    val msg: String
) {
    data class CheckEmailData(
        val user_name: String,
        val sign: String
    )
}
