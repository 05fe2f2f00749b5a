/*
 * A reply whose data carries token, uname, uid and pskey, all Strings.
 */
package com.cyverel.module_login.data.bean

data class SetPsdBean(
    val code: Int,
    val data: SetPsdData,
    val msg: String
) {
    data class SetPsdData(
        val token: String,
        val uname: String,
        val uid: String,
        val pskey: String
    )
}
