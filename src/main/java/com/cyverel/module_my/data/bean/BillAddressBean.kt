package com.cyverel.module_my.data.bean

class BillAddressBean {
    var code: Int = 0
    var msg: String = ""
    var data: Data = Data()

    class Data {
        var cardBillingList: CardBillingListBean = CardBillingListBean()

        class CardBillingListBean {
            var last_page: Int = 1
            var data: List<DataMidClass> = ArrayList()

            class DataMidClass {
                var id: String = ""
                var country: String = ""
                var state: String = ""
                var city: String = ""
                var address: String = ""
                var first_name: String = ""
                var last_name: String = ""
                var phone: String = ""
                var zip_code: String = ""
                var is_default: Int = 0
            }
        }
    }
}
