/*
 * Models a reply with a count, an optional bonus notice (null by default) and a price number and
 * shop price as strings.
 */
package com.cyverel.ka_cn.data.bean

class MoneyBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var bonusUseNotice: String? = null
        var number: Int = 0
        var price: PriceBean = PriceBean()

        class PriceBean {
            var price_num: String = ""
            var shop_price: String = ""
        }
    }
}
