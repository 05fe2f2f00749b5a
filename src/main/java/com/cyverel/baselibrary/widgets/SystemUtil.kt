/*
 * Reads the Android release string and device model from Build.
 */
package com.cyverel.baselibrary.widgets

import android.os.Build

object SystemUtil {
    fun getSystemVersion(): String = Build.VERSION.RELEASE

    fun getSystemModel(): String = Build.MODEL
}
