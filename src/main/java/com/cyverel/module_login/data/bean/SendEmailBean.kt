/*
 * Status code and message only; data classes compare these two by value.
 */
package com.cyverel.module_login.data.bean

data class SendEmailBean(
    val code: Int,
    val msg: String
)
