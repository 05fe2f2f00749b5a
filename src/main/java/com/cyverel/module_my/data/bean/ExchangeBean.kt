/*
 * Holds a points total, a currency symbol and a list of bonuses under data, each with money,
 * usage, expiry, needed points, name and an integer type_id.
 */
package com.cyverel.module_my.data.bean

class ExchangeBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        // Points are a string defaulting to "0".
        var rankPoints: String = "0"
        var currency: CurrencyBean = CurrencyBean()
        var bonusList: List<BonusListBean> = ArrayList()

        class CurrencyBean {
            var symbol: String = ""
        }

        class BonusListBean {
            var type_money: String = ""
            var usable_str: String = ""
            var bonus_type_str: String = ""
            var expired_time_str: String = ""
            var need_integral: String = ""
            var type_name: String = ""
            /**
             * type_id is an Int while every other bonus field is a string.
             */
            var type_id: Int = 0
        }
    }
}
