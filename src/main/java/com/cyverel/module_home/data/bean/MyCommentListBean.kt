package com.cyverel.module_home.data.bean

/** Comment/getGoodsCommentList: the answer's code and message. */
class MyCommentListBean {
    var code: Int = 0
    var msg: String = ""
}
