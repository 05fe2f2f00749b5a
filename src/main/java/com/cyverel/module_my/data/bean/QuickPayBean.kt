/*
 * Holds one page of saved payment cards under data.paymentTokensList: last_page and rows with id,
 * card number and expiry strings.
 */
package com.cyverel.module_my.data.bean

class QuickPayBean {
    var code: Int = 0
    var msg: String = ""
    var data: Data = Data()

    class Data {
        var paymentTokensList: PaymentTokensListClass = PaymentTokensListClass()

        class PaymentTokensListClass {
            // Defaults to 1, so an answer without paging reads as a single page.
            var last_page: Int = 1
            var data: List<DataMidClass> = ArrayList()

            class DataMidClass {
                var id: String = ""
                var card_number: String = ""
                var card_expired: String = ""
                // An Int flag defaulting to 0, unlike the string fields beside it.
                var is_default: Int = 0
            }
        }
    }
}
