package com.cyverel.baselibrary.data.bean

/** Qcloud/isQcloud: whether the user must pass the captcha page at qcloudUrl. */
class RobotBean(val code: Int, val msg: String, val data: DataBean) {
    class DataBean(val qcloudUrl: String)
}
