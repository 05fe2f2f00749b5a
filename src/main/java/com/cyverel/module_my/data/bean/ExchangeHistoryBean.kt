/*
 * Holds one page of points changes under data.points: last_page, defaulting to 1, and rows with
 * description, time, type and points strings.
 */
package com.cyverel.module_my.data.bean

class ExchangeHistoryBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var points: PointsBean = PointsBean()

        class PointsBean {
            var last_page: Int = 1
            var data: List<DataBeanX> = ArrayList()

            class DataBeanX {
                var change_desc: String = ""
                var change_time: String = ""
                var type: String = ""
                var rank_points: String = ""
            }
        }
    }
}
