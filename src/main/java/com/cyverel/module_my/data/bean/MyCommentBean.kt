/*
 * Holds a status code and message, and declares a nested comment type whose formatted time and
 * reply text may be null.
 */
package com.cyverel.module_my.data.bean

class MyCommentBean {
    var code: Int = 0
    var msg: String = ""

    class CommentListBean {
        var formated_add_time: String? = null
        var cmt_name: String = ""
        var content: String = ""
        var comment_rank: String = "0"
        var reply_content: String? = null
    }
}
