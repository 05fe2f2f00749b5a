/*
 * Like LoginBean's data, but with regBonus, regBonusImg and openCodeReg instead of openid and
 * sendtype: ten Strings under code and msg.
 */
package com.cyverel.module_login.data.bean

data class RegisterBean(
    val code: Int,
    val data: RegisterData,
    val msg: String
) {
    data class RegisterData(
        val token: String,
        val uname: String,
        val uid: String,
        val pskey: String,
        val regBonus: String,
        val regBonusImg: String,
        val bindPhone: String,
        val forterregister: String,
        val qcloudUrl: String,
        val openCodeReg: String
    )
}
