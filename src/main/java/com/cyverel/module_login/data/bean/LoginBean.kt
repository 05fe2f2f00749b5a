/*
 * A status code and message wrapping a data object of nine Strings, among them token, uname, uid,
 * pskey and qcloudUrl.
 */
package com.cyverel.module_login.data.bean

data class LoginBean(
    val code: Int,
    val data: LoginData,
    val msg: String
) {
    data class LoginData(
        val token: String,
        val uname: String,
        val uid: String,
        val pskey: String,
        val bindPhone: String,
        val openid: String,
        val sendtype: String,
        val forterregister: String,
        val qcloudUrl: String
    )
}
