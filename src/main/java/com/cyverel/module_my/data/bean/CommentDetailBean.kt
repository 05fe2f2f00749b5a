/*
 * Holds one comment's detail under data.info: goods thumbnail and name, the commenter's image and
 * name, times, rank, content and a reply.
 */
package com.cyverel.module_my.data.bean

class CommentDetailBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var info: InfoBean = InfoBean()

        class InfoBean {
            var goods_thumb: String = ""
            var goods_name: String = ""
            var user_img: String = ""
            var user_name: String = ""
            var add_time: String = ""
            // The rank is a string defaulting to "0", not a number.
            var comment_rank: String = "0"
            var content: String = ""
            // Only the reply text may be null; its time defaults to empty instead.
            var re_content: String? = null
            var re_add_time: String = ""
        }
    }
}
