/*
 * Holds the data of one user screen: banner images typed as the base library's BannerBean,
 * username, rank fields, integer flags, several URL and title strings, and a menu of rows each
 * with title, num, msg and unit.
 */
package com.cyverel.module_my.data.bean

class MyBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var images: List<com.cyverel.baselibrary.data.bean.BannerBean> = ArrayList()
        var username: String = ""
        // Rank and ratio values are strings defaulting to "0"; the flags below are Ints defaulting
        // to 0.
        var user_rank: String = "0"
        var user_rank_discount: String = ""
        var user_rank_explain: String = ""
        var user_rank_ratio: String = "0"
        var isUpgradeCardUser: Int = 0
        var upGradeCardExptime: String = ""
        var show_rand_ratio: Int = 0
        var growCenterUrl: String = ""
        var userGrowArticle: String = ""
        var fissionUrl: String = ""
        var fissionTitle: String = ""
        var unPaidOrder: Int = 0
        var showIntegralMoney: Int = 0
        var integralMoneyImage: String = ""
        // The menu starts empty, so a missing menu gives no rows rather than null.
        var menu: List<MenuBean> = ArrayList()

        class MenuBean {
            var title: String = ""
            var num: String = ""
            var msg: String = ""
            var unit: String = ""
        }
    }
}
