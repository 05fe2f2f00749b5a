/*
 * Models a goods-detail reply: the goods' display info with group-purchase titles and times, the
 * currency name and symbol, a price, goods types with their input fields and options, discount
 * tiers and bonus entries. Fields default to empty strings, zeros and empty lists; bonusUseNotice
 * and the check flag start null.
 */
package com.cyverel.ka_cn.data.bean

class ShopDetailsBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var goodsInfo: GoodsInfoBean = GoodsInfoBean()
        var defaultCurrency: DefaultCurrencyBean = DefaultCurrencyBean()
        var goodsPrice: GoodsPriceBean = GoodsPriceBean()
        var goodsTypes: List<GoodsTypesBean> = ArrayList()
        var stepPriceList: List<StepPriceListBean> = ArrayList()
        var actionBonusList: List<ActionBonusListBean> = ArrayList()
        var bonusUseNotice: String? = null
        var showViewUrl: String = ""

        class GoodsInfoBean {
            var app_goods_thumb: String = ""
            var goods_name: String = ""
            var user_price_num: String = ""
            var goods_money: String = ""
            var goods_unit: String = ""
            var market_price_num: String = ""
            var goods_brief: String = ""
            /**
             * Here the group-purchase and spike flags are Ints, unlike the string flags in
             * HomeHotListBean.
             */
            var is_group_purchase: Int = 0
            var is_spike: Int = 0
            var groupPurchase: GroupPurchaseBean = GroupPurchaseBean()

            class GroupPurchaseBean {
                var titleLeftTopPrice: String = ""
                var titleLeftBottomPrice: String = ""
                var titleRightTopStr: String = ""
                var titleRightBottomStr: String = ""
                var showTime: Int = 0
                var remainingTime: Int = 0
            }
        }

        class DefaultCurrencyBean {
            var en_name: String = ""
            var symbol: String = ""
        }

        // Holds only price_num, not the four price strings of HomeHotListBean's GoodsPriceBean.
        class GoodsPriceBean {
            var price_num: String = ""
        }

        // min_price is an Int while discount is text, as in HomeHotListBean's StepPriceBean.
        class StepPriceListBean {
            var min_price: Int = 0
            var discount: String = ""
        }

        class ActionBonusListBean {
            var status: Int = 0
            var type_money: String = ""
            var usable_str: String = ""
            var type_id: String = ""
        }

        class GoodsTypesBean {
            var typeName: String = ""
            /**
             * A nullable Boolean, so null differs from false.
             */
            var check: Boolean? = null
            var tips: String = ""
            var goodsInput: List<GoodsInputBeanX> = ArrayList()

            /**
             * Same fields as HomeHotListBean's GoodsInputBean except tips, which sits on the
             * enclosing GoodsTypesBean instead.
             */
            class GoodsInputBeanX {
                var type: String = ""
                var name: String = ""
                var title: String = ""
                var value: String = ""
                var title_right: String = ""
                var title_bottom: String = ""
                var required: Int = 0
                var options: List<OptionsBeanX> = ArrayList()
                var defaultX: DefaultXBean = DefaultXBean()

                class OptionsBeanX {
                    var key: String = ""
                    // Backticks let the keyword val serve as the field name.
                    var `val`: String = ""
                }

                class DefaultXBean {
                    var zfb_id: String = ""
                    var zfb_nickname: String = ""
                    var zfb_avatar: String = ""
                }
            }
        }
    }
}
