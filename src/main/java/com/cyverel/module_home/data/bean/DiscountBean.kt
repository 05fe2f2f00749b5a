package com.cyverel.module_home.data.bean

/** WebView/updateUpgradeCardStatus: the answer's code and message. */
class DiscountBean {
    var code: Int = 0
    var msg: String = ""
}
