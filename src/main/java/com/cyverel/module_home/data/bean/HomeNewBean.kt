/*
 * Models the older home answer, where each area has its own named field instead of a generic list
 * of sections, so a new area needs a new field here. Banners, recommended category groups and
 * their child categories are lists. The daily specials, the hot text and the goods-list holder are
 * single objects. All fields start non-null, as empty strings, zero or empty collections.
 */
package com.cyverel.module_home.data.bean

/** The older home feed (fixed layers): banners, payment picture, daily specials, hot goods, goods lists, categories. */
class HomeNewBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var banners: List<BannersBean> = ArrayList()
        var paymentImg: String = ""
        var paymentUrl: String = ""
        var dailySpecials: DailySpecialsBean = DailySpecialsBean()
        var indexHotStatic: IndexHotStaticBean = IndexHotStaticBean()
        var indexConfig: IndexConfigBean = IndexConfigBean()
        // Each group pairs one banner picture with its own list of child categories.
        var recommendCats: List<RecommendCatsBean> = ArrayList()

        class BannersBean {
            var imgUrl: String = ""
        }

        class DailySpecialsBean {
            var image: String = ""
            var url: String = ""
        }

        class IndexHotStaticBean {
            var hot_goods: String = ""
            var hot_desc: String = ""
        }

        class IndexConfigBean {
            var goods_list: List<GoodsListBean> = ArrayList()

            class GoodsListBean
        }

        class RecommendCatsBean {
            var bannerImgSrc: String = ""
            var child_cat: List<ChildCatBean> = ArrayList()

            class ChildCatBean {
                var catImgSrc: String = ""
                var cat_name: String = ""
                // The category id is an int, unlike the string fields around it.
                var cat_id: Int = 0
            }
        }
    }
}
