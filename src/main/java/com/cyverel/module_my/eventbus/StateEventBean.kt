/*
 * Plain mutable holder for a state name and code, both null until set.
 */
package com.cyverel.module_my.eventbus

class StateEventBean {
    var state_name:String? = null
    var state_code:String? = null
}
