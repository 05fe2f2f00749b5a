/*
 * Nested data of the checkUserWithLogin response, holding only the integer vipStatus.
 */
package com.cyverel.module_login.data.bean

data class CheckUserWithLoginData(
    val vipStatus: Int
)
