package com.cyverel.module_home.data.bean

/** Search/list: the answer's code and message. */
class SearchListBean {
    var code: Int = 0
    var msg: String = ""
}
