/*
 * Three members, data, defaultCurrency and categoryBanner, are lateinit, so reading one before it
 * is set throws UninitializedPropertyAccessException; the lists start empty instead.
 */
package com.cyverel.module_sort.data.bean

/** Category/index: the categories with their sub-categories, the banner, and the currencies. */
class SortBean {
    var code: Int = 0
    var msg: String = ""
    lateinit var data: DataBean

    class DataBean {
        var currency: List<CurrencyBean> = listOf()
        lateinit var defaultCurrency: DefaultCurrencyBean
        var category: List<CategoryBean> = listOf()
        lateinit var categoryBanner: CategoryBannerBean

        class CurrencyBean {
            /**
             * Currency ids are Ints while names are strings.
             */
            var id: Int = 0
            var zh_name: String = ""
        }

        class DefaultCurrencyBean {
            var id: Int = 0
            var zh_name: String = ""
            var en_name: String = ""
            var symbol: String = ""
        }

        class CategoryBean {
            var cat_id: Int = 0
            var cat_name: String = ""
            /**
             * check starts null and isCheck reads null as false: a new CategoryBean reads isCheck
             * false, and after isCheck = true, check holds true.
             */
            var check: Boolean? = null
            /** The same flag as [check]: the fragment reads it as isCheck, the left list as check. */
            var isCheck: Boolean
                get() = check == true
                set(value) {
                    check = value
                }
            /**
             * Sub-categories start empty, so a category without any has no rows rather than null.
             */
            var sub: List<SubBean> = listOf()

            class SubBean {
                var cat_id: Int = 0
                var cat_name: String = ""
                var catImgSrc: String = ""
            }
        }

        class CategoryBannerBean {
            var image: String = ""
            var jumpInfo: String = ""
            var type: String = ""
            var title: String = ""
            /**
             * is_login is an Int flag defaulting to 0, beside four string fields.
             */
            var is_login: Int = 0
        }
    }
}
