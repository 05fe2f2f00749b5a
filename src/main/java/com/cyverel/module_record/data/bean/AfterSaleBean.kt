/*
 * Holds the data for one after-sale request: order fields with a balance flag, type and
 * refund-reason string lists, contact entries with a name and a placeholder, and a currency; then
 * goods rows and totals.
 */
package com.cyverel.module_record.data.bean

class AfterSaleBean {

    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var order: OrderBean = OrderBean()
        // goods and total sit beside order here, while in OrderDetailsBean they sit inside it.
        var goods: List<GoodsBean> = ArrayList()
        var total: TotalBean = TotalBean()

        class OrderBean {
            var is_balance_order: Int = 0
            var type: List<String> = ArrayList()
            var contact: List<ContactBean> = ArrayList()
            var refund_reason: List<String> = ArrayList()
            var currency: CurrencyBean = CurrencyBean()

            class ContactBean {
                var name: String = ""
                var placeholder: String = ""
            }

            class CurrencyBean {
                var en_name: String = ""
                var symbol: String = ""
            }
        }

        class GoodsBean {
            /**
             * Thumbnail and name may be null; number and money are non-null strings.
             */
            var app_goods_thumb: String? = null
            var goods_name: String? = null
            var goods_number: String = ""
            var goods_money: String = ""
        }

        class TotalBean {
            /**
             * Both totals are strings defaulting to empty.
             */
            var goods_price: String = ""
            var paid_amount: String = ""
        }
    }
}
