/*
 * Holds an answer whose payload gives an avatar thumbnail, a nickname and an apiText string.
 */
package com.cyverel.ka_cn.data.bean

class TikTokBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var avatar_thumb: String = ""
        var nick_name: String = ""
        var apiText: String = ""
    }
}
