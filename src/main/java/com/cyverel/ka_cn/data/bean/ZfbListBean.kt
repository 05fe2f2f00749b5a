/*
 * Holds an answer that lists zfb entries, each with an id, avatar, nickname and integer status;
 * the list starts empty.
 */
package com.cyverel.ka_cn.data.bean

class ZfbListBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var zfb_id: String = ""
            var zfb_avatar: String = ""
            var zfb_nickname: String = ""
            var zfb_status: Int = 0
        }
    }
}
