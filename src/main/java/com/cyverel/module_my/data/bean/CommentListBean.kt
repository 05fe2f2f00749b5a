/*
 * Holds one page of goods comments under data.commentList: last_page and rows with order, goods,
 * amount and currency fields, all strings except the nested currency.
 */
package com.cyverel.module_my.data.bean

class CommentListBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var commentList: CommentListClass = CommentListClass()

        class CommentListClass {
            // Defaults to 1, so an answer without paging reads as a single page.
            var last_page: Int = 1
            var data: List<DataClass> = ArrayList()

            class DataClass {
                var goods_thumb: String = ""
                var order_sn: String = ""
                var goods_name: String = ""
                var goods_number: String = ""
                // Each row carries its own currency, so rows in one page can show different
                // currencies.
                var currency_info: CurrencyInfo = CurrencyInfo()
                var total_fee: String = ""
                var goods_id: String = ""

                class CurrencyInfo {
                    var en_name: String = ""
                    var symbol: String = ""
                }
            }
        }
    }
}
