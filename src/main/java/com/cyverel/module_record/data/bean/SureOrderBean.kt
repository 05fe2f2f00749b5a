/*
 * Holds a list of orders under data, each with goods image, number, ids, price and total strings
 * and a currency pair, plus the local selection flag.
 */
package com.cyverel.module_record.data.bean

class SureOrderBean {

    var code: Int = 0
    var msg: String = ""
    /**
     * data is a list here, not an object as in most beans.
     */
    var data: List<DataBean> = ArrayList()

    class DataBean {
        /** chosen in the confirm-receipt list (not sent by the server) */
        var isSelect: Boolean = false
        var goods_img: String = ""
        var goods_number: String = ""
        var order_id: String = ""
        var order_sn: String = ""
        // Only the goods name may be null.
        var goods_name: String? = null
        var goods_price: String = ""
        var total_fee: String = ""
        var currency_info: CurrencyInfoBean = CurrencyInfoBean()

        class CurrencyInfoBean {
            var en_name: String = ""
            var symbol: String = ""
        }
    }
}
