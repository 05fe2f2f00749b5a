package com.cyverel.module_message.data.bean

/** Message/index: one page of promotions; status 1 = running, 0 = ended. */
class MessageActivityBean {
    var code: Int = 0
    var msg: String = ""
    lateinit var data: DataBeanX

    class DataBeanX {
        lateinit var list: ListBean

        class ListBean {
            var data: List<DataBean> = listOf()

            class DataBean {
                var begin_time: String = ""
                var title: String = ""
                var content: String = ""
                var image: String = ""
                var url: String = ""
                var status: Int = 0
            }
        }
    }
}
