/*
 * Models a home-page reply: goods categories with their goods lists and input fields, a default
 * goods with its prices, banner images, discount tiers by minimum price, bonus entries and display
 * strings. Each field starts with a default value; bonusUseNotice, goodsJingBaoJia, goodsDescUrl
 * and both check flags start null.
 */
package com.cyverel.ka_cn.data.bean

import com.cyverel.baselibrary.data.bean.BannerBean

class HomeHotListBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var goods: GoodsBean = GoodsBean()
        var defaultGoods: DefaultGoodsBean = DefaultGoodsBean()
        var images: List<BannerBean> = ArrayList()
        // Nullable, unlike the other strings here, so a missing notice stays null rather than
        // empty.
        var bonusUseNotice: String? = null
        var user_rank: String = ""
        var upGradeRankDesc: String = ""
        var showViewUrl: String = ""
        var viewTikTok: String = ""
        var viewTikTokText: String = ""
        var commentNum: Int = 0
        var lastAccount: String = ""
        var appDiscountImageNew: String = ""
        var stepPriceList: List<StepPriceBean> = ArrayList()
        // Unlike the other lists, its elements may be null, so readers must handle null entries.
        var actionBonusList: List<ActionBonusBean?> = ArrayList()

        class DefaultGoodsBean {
            var goodsId: String = ""
            var goodsPrice: GoodsPriceBean = GoodsPriceBean()
        }

        // Shared by DefaultGoodsBean and each GoodsListBean; every price is kept as a string.
        class GoodsPriceBean {
            var price: String = ""
            var app_p_price: String = ""
            var price_num: String = ""
            var shop_price: String = ""
        }

        // One discount tier: a whole-number minimum price with its discount as text.
        class StepPriceBean {
            var min_price: Int = 0
            var discount: String = ""
        }

        class ActionBonusBean {
            var status: Int = 0
            var type_money: String = ""
            var usable_str: String = ""
            var type_id: String = ""
        }

        class GoodsBean {
            var name: String = ""
            var image: String = ""
            var goodsInfo: List<GoodsInfoBean> = ArrayList()
            var defaultX: DefaultXBean = DefaultXBean()

            class DefaultXBean {
                var defaultType: Int = 0
                var defaultGoods: Int = 0
            }

            class GoodsInfoBean {
                var typeName: String = ""
                /**
                 * Nullable rather than false, so null and false are different states.
                 */
                var check: Boolean? = null
                var goodsList: List<GoodsListBean> = ArrayList()
                var goodsInput: List<GoodsInputBean> = ArrayList()

                class GoodsListBean {
                    var goodsId: String = ""
                    var check: Boolean? = null
                    var mixGoodsMoney: String = ""
                    var goodsUnit: String = ""
                    var goodsJingBaoJia: String? = null
                    var openApi: Int = 0
                    var tips: String = ""
                    var goodsDescUrl: String? = null
                    // Group-purchase and spike flags are strings defaulting to "0", while
                    // ShopDetailsBean's like-named fields are Ints.
                    var is_group_purchase: String = "0"
                    var is_spike: String = "0"
                    var spike_start_time: Int = 0
                    var spike_stop_time: Int = 0
                    var goodsPrice: GoodsPriceBean = GoodsPriceBean()
                }

                class GoodsInputBean {
                    var name: String = ""
                    var title: String = ""
                    var type: String = ""
                    var value: String = ""
                    var tips: String = ""
                    var title_right: String = ""
                    var title_bottom: String = ""
                    var required: Int = 0
                    var options: List<OptionsBean> = ArrayList()
                    var defaultX: ZfbDefaultXBean = ZfbDefaultXBean()

                    class OptionsBean {
                        var key: String = ""
                        // `val` is in backticks because val is a Kotlin keyword; the field name
                        // itself stays val.
                        var `val`: String = ""
                    }

                    class ZfbDefaultXBean {
                        var zfb_id: String = ""
                        var zfb_nickname: String = ""
                        var zfb_avatar: String = ""
                    }
                }
            }
        }
    }
}
