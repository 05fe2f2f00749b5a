/*
 * Reports whether the active network is connected, and false when there is no active network.
 */
package com.kotlin.base.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {
    fun isNetWorkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
