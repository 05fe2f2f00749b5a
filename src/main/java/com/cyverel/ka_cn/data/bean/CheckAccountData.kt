/*
 * Holds the single empty flag nested inside an account-check reply.
 */
package com.cyverel.ka_cn.data.bean

data class CheckAccountData(
    val empty: Boolean
)
