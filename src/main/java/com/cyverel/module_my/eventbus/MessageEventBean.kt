/*
 * Plain mutable holder for a message type and an account, both null until set.
 */
package com.cyverel.module_my.eventbus

class MessageEventBean {
    var type:String? = null
    var account:String? = null
}
