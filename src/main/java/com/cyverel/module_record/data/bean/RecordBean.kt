/*
 * Holds one page of a user's orders under data.userOrderList: last_page and rows, each with order
 * and goods identifiers, price and amount strings, two status string lists, integer flags and a
 * currency pair.
 */
package com.cyverel.module_record.data.bean

class RecordBean {

    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var userOrderList: UserOrderListBean = UserOrderListBean()

        class UserOrderListBean {
            // Defaults to 0 here, while the other paged beans default to 1.
            var last_page: Int = 0
            var data: List<DataBeanX> = ArrayList()

            class DataBeanX {
                var id: Int = 0
                var order_sn: String = ""
                var goods_id: String = ""
                var goods_name: String = ""
                var goods_price: String = ""
                var goods_number: String = ""
                var total_fee: String = ""
                // The thumbnail alone may be null; every other string starts empty.
                var app_goods_thumb: String? = null
                var is_spike: String = ""
                var is_jump: String = ""
                // shipping_status and the two flags below are Ints defaulting to 0.
                var shipping_status: Int = 0
                var show_delivery_lottery: Int = 0
                var detail_redirect: Int = 0
                // Both status lists start empty, so a row without status text holds no entries
                // rather than null.
                var order_status_str: List<String> = ArrayList()
                var order_status_str_new: List<String> = ArrayList()
                var currency_info: CurrencyInfoBean = CurrencyInfoBean()

                class CurrencyInfoBean {
                    var en_name: String = ""
                    var symbol: String = ""
                }
            }
        }
    }
}
