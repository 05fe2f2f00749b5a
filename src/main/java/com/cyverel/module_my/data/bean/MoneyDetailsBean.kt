/*
 * Holds one page of account changes under data.userAccountDetail: last_page and rows with change
 * time, description, money and type strings.
 */
package com.cyverel.module_my.data.bean

class MoneyDetailsBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var userAccountDetail: UserAccountDetailBean = UserAccountDetailBean()

        class UserAccountDetailBean {
            // Defaults to 1, so an answer without paging reads as a single page.
            var last_page: Int = 1
            var data: List<DataBeanX> = ArrayList()

            class DataBeanX {
                var change_time: String = ""
                var change_desc: String = ""
                var user_money: String = ""
                var type: String = ""
            }
        }
    }
}
