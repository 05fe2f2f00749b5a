/*
 * Holds a growth total string, defaulting to "0", and one page of growth rows under data, each
 * with a type name, creation time and growth amount.
 */
package com.cyverel.module_my.data.bean

class GrowthValueBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var grow_total: String = "0"
        var grow_list: GrowthValueListData = GrowthValueListData()

        class GrowthValueListData {
            // Defaults to 1, so an answer without paging reads as a single page.
            var last_page: Int = 1
            var data: List<DataBeanX> = ArrayList()

            class DataBeanX {
                var type_name: String = ""
                var create_time: String = ""
                var grow: String = ""
            }
        }
    }
}
