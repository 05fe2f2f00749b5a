/*
 * Holds two lists under data: goods still waiting for a comment, and recommended goods with a
 * formatted user price.
 */
package com.cyverel.module_my.data.bean

class CommentSuccessBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        // Both lists start as empty ArrayLists, so they are never null unless set to null.
        var waitCommnetList: ArrayList<WaitCommnetListBean> = ArrayList()
        var releGoodsRrecommend: ArrayList<ReleGoodsRrecommendBean> = ArrayList()

        class WaitCommnetListBean {
            var goods_name: String = ""
            var goods_thumb: String = ""
            var order_sn: String = ""
            var goods_id: String = ""
        }

        class ReleGoodsRrecommendBean {
            var goods_name: String = ""
            var goods_thumb: String = ""
            var user_price_format: String = ""
            var goods_id: String = ""
        }
    }
}
