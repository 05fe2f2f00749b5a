/*
 * A reply with a status code and message and nothing else.
 */
package com.cyverel.module_login.data.bean

data class QqBean(
    val code: Int,
    val msg: String
)
