/*
 * Like SetPsdBean's data plus unionid and openid: six Strings under a status code and message.
 */
package com.cyverel.module_login.data.bean

data class WeiXinBean(
    val code: Int,
    val data: WeiXinData,
    val msg: String
) {
    data class WeiXinData(
        val token: String,
        val uname: String,
        val uid: String,
        val pskey: String,
        val unionid: String,
        val openid: String
    )
}
