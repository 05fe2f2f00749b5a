/*
 * Response shape for one page of a category's goods: code and msg, then data.goodsList.data with
 * each good's id, name, thumbnail and price text. Reading the lateinit data before it is set
 * throws.
 */
package com.cyverel.module_sort.data.bean

/** Category/list: one page of a category's goods. */
class SortListBean {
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
                var user_price_num: String = ""
            }
        }
    }
}
