/*
 * Plain mutable holder for a pay id, name and image, all null until set.
 */
package com.cyverel.module_my.eventbus

class RechargeEventBean {
    var payId:String? = null
    var name:String? = null
    var image:String? = null
}
