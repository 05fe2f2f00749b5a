/*
 * Logs an analytics event named key, whose bundle carries one string parameter, also named key,
 * holding name. mFirebaseAnalytics on BaseApplication must already be set.
 */
package com.cyverel.baselibrary.utils

import android.annotation.SuppressLint
import android.os.Bundle

import com.cyverel.baselibrary.common.BaseApplication

object MonitorFireBase {
    /** 埋点唯一标识 */
    @SuppressLint("InvalidAnalyticsName")
    fun monitor(key:String, name:String) {
        val bundle = Bundle()
        bundle.putString(key, name)
        BaseApplication.mFirebaseAnalytics!!.logEvent(key, bundle)
    }
}
