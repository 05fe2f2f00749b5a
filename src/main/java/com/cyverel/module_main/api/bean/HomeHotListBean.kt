package com.cyverel.module_main.api.bean

/** Landing/index: goods groups, each with goods and the inputs each goods asks for. */
class HomeHotListBean(val code: Int, val msg: String, val data: DataBean) {
    class DataBean(val goods: GoodsBean) {
        class GoodsBean(val goodsInfo: List<GoodsInfoBean>) {
            class GoodsInfoBean(val goodsList: List<GoodsListBean>) {
                class GoodsListBean(val goodsInput: List<GoodsInputBean>) {
                    class GoodsInputBean(val type: String, val title: String)
                }
            }
        }
    }
}
