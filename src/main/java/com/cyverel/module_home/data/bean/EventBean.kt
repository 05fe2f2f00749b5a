package com.cyverel.module_home.data.bean

/** Carries a keyword back to the search screen. */
class EventBean {
    var bonus_id: String = ""
}
