/*
 * Models the home feed answer in three nested levels: sections, the entries of each section, and
 * under an entry a further list of items. Every level repeats img, title and desc plus the
 * jump_type, need_login and jump_info trio. So a section's "more" link, an entry and an item all
 * carry the same navigation data. Every field starts non-null, as an empty string, zero or an
 * empty list, until parsing replaces it.
 */
package com.cyverel.module_home.data.bean

/** Index/indexNew: the home feed's sections (indexConfig), the currencies and the user's current one. */
class HomeBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var indexBonusUrl: String = ""
        var errorLogUrl: String = ""
        var token: String = ""
        var userUpgradeCardUrl: String = ""
        // Starts as an empty object with id 0, never as null.
        var defaultCurrency: DefaultCurrencyBean = DefaultCurrencyBean()
        var currency: List<CurrencyBean> = ArrayList()
        var indexConfig: List<IndexConfigBean> = ArrayList()

        class DefaultCurrencyBean {
            var id: Int = 0
            var en_name: String = ""
            var zh_name: String = ""
            var symbol: String = ""
        }

        class CurrencyBean {
            var id: Int = 0
            var zh_name: String = ""
        }

        /** One section of the feed: its type, header picture and text, its "more" jump and its items. */
        class IndexConfigBean {
            var type: String = ""
            var img: String = ""
            var desc: String = ""
            var title: String = ""
            var more_jump_type: String = ""
            /**
             * The login requirements are strings, not booleans, so a check compares text values.
             */
            var more_need_login: String = ""
            var more_jump_info: String = ""
            var data: List<DataBean> = ArrayList()

            class DataBean {
                var img: String = ""
                var title: String = ""
                var desc: String = ""
                var jump_type: String = ""
                var need_login: String = ""
                var jump_info: String = ""
                var mark_img: String = ""
                // The width is a string too, so it must be converted before it is used as a size.
                var mark_width: String = ""
                /** goods_list tabs: the goods under this tab */
                var data: List<ItemBean> = ArrayList()

                class ItemBean {
                    var img: String = ""
                    var title: String = ""
                    var desc: String = ""
                    var jump_type: String = ""
                    var need_login: String = ""
                    var jump_info: String = ""
                }
            }
        }
    }
}
