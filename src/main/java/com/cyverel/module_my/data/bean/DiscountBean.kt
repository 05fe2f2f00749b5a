/*
 * Holds a user's bonus counts by state and one page of bonus rows under data, each row with type
 * strings, an expiry string, amounts and a discount flag.
 */
package com.cyverel.module_my.data.bean

class DiscountBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var userBonusCount: UserBonusCountBean = UserBonusCountBean()
        var userBonusList: UserBonusListBean = UserBonusListBean()

        class UserBonusCountBean {
            // The four counts are strings defaulting to "0", not numbers.
            var all: String = "0"
            var unUsed: String = "0"
            var hasUsed: String = "0"
            var expired: String = "0"
        }

        class UserBonusListBean {
            var last_page: Int = 1
            var data: List<DataBeanX> = ArrayList()

            class DataBeanX {
                var bonus_type_str: String = ""
                var type_name: String = ""
                var expiry_date_str: String = ""
                var bonus_type_desc: String = ""
                // is_discount is the only integer in a row; the amounts stay strings.
                var is_discount: Int = 0
                var type_money: String = ""
                var min_goods_amount: String = ""
            }
        }
    }
}
