/*
 * Holds one page of search results. data and goodsList are lateinit, so reading either one before
 * parsing sets it throws UninitializedPropertyAccessException.
 */
package com.cyverel.module_home.data.bean

/** Search/list: one page of the goods matching a keyword. */
class SearchListBean {
    var code: Int = 0
    var msg: String = ""
    lateinit var data: DataBean

    class DataBean {
        lateinit var goodsList: GoodsListBean

        class GoodsListBean {
            var data: List<DataBeanX> = listOf()

            class DataBeanX {
                var goods_id: Int = 0
                var goods_name: String = ""
                var app_goods_thumb: String = ""
                // The price is kept as a string.
                var user_price_num: String = ""
            }
        }
    }
}
