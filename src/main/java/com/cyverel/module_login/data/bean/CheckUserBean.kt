/*
 * A reply carrying only a status code and message, no data.
 */
package com.cyverel.module_login.data.bean

data class CheckUserBean(
    val code: Int,
    val msg: String
)
