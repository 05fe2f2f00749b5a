/*
 * Only code and msg; as a data class, equality compares both.
 */
package com.cyverel.module_login.data.bean

data class FindPhoneCodeBean(
    val code: Int,
    val msg: String
)
