package com.cyverel.module_home.data.bean

/** The answer of the share record call: "001" = recorded. */
class RefreshBean {
    var code: String = ""
}
