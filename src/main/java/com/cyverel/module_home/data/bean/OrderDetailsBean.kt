package com.cyverel.module_home.data.bean

/** The virtual cards of an order, as OrderDetailsAdapter lists them (card number, password, end date). */
class OrderDetailsBean {
    class OrderBean {
        class VirtualCardBean {
            class InfoBean {
                var card_sn: String = ""
                var card_password: String = ""
                var end_date: String = ""
            }
        }
    }
}
