/*
 * Holds an integer account_type and a list of rzfile entries under data, each with a list of
 * background image strings and name, desc and type strings.
 */
package com.cyverel.module_record.data.bean

class GetAnnexBean {

    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var account_type: Int = 0
        var rzfile: List<RzfileBean> = ArrayList()

        class RzfileBean {
            // Each entry can carry several background images; the list starts empty.
            var rzfile_background_img: List<String> = ArrayList()
            var rzfile_name: String = ""
            var rzfile_desc: String = ""
            var rzfile_type: String = ""
        }
    }
}
