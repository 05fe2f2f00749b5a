package com.cyverel.module_home.data.bean

/** alert/info: the announcement or upgrade notice shown over the home tab, with its buttons. */
class AlertBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var is_display: String = ""
        var is_mandatory: String = ""
        var message_title: String = ""
        var message_content: String = ""
        var message_arr: List<MessageArrBean> = ArrayList()

        /** A button: type "upgrade" (download url), "cancel" or "normal" (open url). */
        class MessageArrBean {
            var type: String = ""
            var url: String = ""
            var title: String = ""
        }
    }
}
