/*
 * A reply whose data holds one Int each for google, qq and wechat.
 */
package com.cyverel.module_login.data.bean

data class CheckOtherLoginBean(
    val code: Int,
    val data: CheckOtherLoginData,
    val msg: String
) {
    data class CheckOtherLoginData(
        val google: Int,
        val qq: Int,
        val wechat: Int
    )
}
