package com.cyverel.module_my.data.bean

class YuanBaoBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var golds: GoldsBean = GoldsBean()
        var tips_url: String = ""
        var tips_text: String = ""
        var gold_num: GoldNumBean = GoldNumBean()

        class GoldsBean {
            var last_page: Int = 1
            var data: List<DataBean> = ArrayList()

            class DataBean {
                var change_desc: String = ""
                var change_time: String = ""
                var type: String = ""
                var user_gold: String = ""
            }
        }

        class GoldNumBean {
            var num: String = "0"
            var unit: String = ""
        }
    }
}
