/*
 * Response body of LoginApi.checkUserWithLogin, holding status code, message, time and nested
 * data.
 */
package com.cyverel.module_login.data.bean

data class CheckUserWithLoginBean(
    val code: Int,
    val data: CheckUserWithLoginData,
    val msg: String,
    val time: Int
)
