/*
 * Plain mutable holder for a country name and code, both null until set.
 */
package com.cyverel.module_my.eventbus

class CountryEventBean {
    var country_name:String? = null
    var country_code:String? = null
}
