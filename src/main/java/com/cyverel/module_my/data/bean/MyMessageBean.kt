/*
 * Holds a user's phone, email and nickname under data.userInfo; data and userInfo are read-only
 * references to the instances made here.
 */
package com.cyverel.module_my.data.bean

class MyMessageBean {
    var code: Int = 0
    var msg: String = ""
    val data: DataBean = DataBean()

    class DataBean {
        val userInfo: UserInfoBean = UserInfoBean()

        class UserInfoBean {
            var home_phone: String = ""
            var email: String = ""
            // The nickname alone is nullable and read-only.
            val user_nickname: String? = null
        }
    }
}
