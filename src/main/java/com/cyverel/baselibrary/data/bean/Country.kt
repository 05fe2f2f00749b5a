package com.cyverel.baselibrary.data.bean

/** The phone country codes: the frequent ones (hot) and all of them (country, word). */
class Country : java.io.Serializable {
    var hot: List<HotBean> = ArrayList()
    var country: List<CountryBean> = ArrayList()
    var word: List<WorldBean> = ArrayList()

    class HotBean : java.io.Serializable {
        var country_name: String = ""
        var country_code: String = ""
    }

    class CountryBean : java.io.Serializable {
        var country_name: String = ""
        var country_code: String = ""
    }

    class WorldBean : java.io.Serializable {
        var country_name: String = ""
        var country_code: String = ""
    }
}
