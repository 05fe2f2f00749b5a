package com.cyverel.module_home.data.bean

/** Goods/index: the goods' step prices (price from min_price pieces on, with its discount). */
class ShopDetailsBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var stepPriceList: List<StepPriceListBean> = ArrayList()

        class StepPriceListBean {
            var min_price: Int = 0
            var discount: String = ""
        }
    }
}
