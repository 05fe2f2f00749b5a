/*
 * Wraps the account-check reply: status code, CheckAccountData payload, message and time.
 */
package com.cyverel.ka_cn.data.bean

data class CheckAcountBean(
    val code: Int,
    val data: CheckAccountData,
    val msg: String,
    val time: Int
)
