/*
 * Holds a list of payment methods under data, each with a short name, an image and a pay_id, all
 * strings defaulting to empty.
 */
package com.cyverel.module_my.data.bean

class RechargeListBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var payments: List<PaymentsBean> = ArrayList()

        class PaymentsBean {
            var pay_shortname: String = ""
            var image: String = ""
            var pay_id: String = ""
        }
    }
}
