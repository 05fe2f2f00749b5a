/*
 * Holds a list of cards under data, each with a card number string, an id string and an integer
 * verify_status defaulting to 0.
 */
package com.cyverel.module_my.data.bean

class KaBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var cards: List<CardsBean> = ArrayList()

        class CardsBean {
            var card_num: String = ""
            var id: String = ""
            var verify_status: Int = 0
        }
    }
}
