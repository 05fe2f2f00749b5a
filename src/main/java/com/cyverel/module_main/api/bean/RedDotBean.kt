package com.cyverel.module_main.api.bean

/** User/redDot: how many orders wait for the user (a dot on the orders tab when above 0). */
class RedDotBean(val code: Int, val msg: String, val data: Int)
