/*
 * Rescales an activity's display metrics so that dp values map onto a fixed design size of 375
 * units across the width, or 667 units down the height minus the status bar. setDensity must run
 * first with the Application, or later calls hit a null appDisplayMetrics. Its first call records
 * the original density and scaled density and registers a font-scale listener. setDefault and
 * setOrientation then overwrite the activity's density, scaledDensity and densityDpi.
 */
package com.pelberix.baselibrary.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.Log

object Density {

    private var appDensity: Float = 0.toFloat()

    private var appDisplayMetrics: DisplayMetrics? = null

    internal var appScaledDensity: Float = 0.toFloat()

    private var barHeight: Int = 0

    fun setDensity(application: Application) {
        val displayMetrics = application.resources.displayMetrics
        appDisplayMetrics = displayMetrics
        barHeight = AppUtils.getStatusBarHeight(application)
        // Only the first call records the original density and registers the callback; later calls
        // just refresh the metrics and the bar height.
        if (appDensity == 0f) {
            appDensity = appDisplayMetrics!!.density
            Log.e("Density", appDensity.toString())
            appScaledDensity = appDisplayMetrics!!.scaledDensity
            Log.e("Density", appScaledDensity.toString())
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // Refreshing appScaledDensity keeps the user's font scale in fScale for
                    // activities adapted later.
                    if (newConfig.fontScale > 0) {
                        appScaledDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {}
            })
        }
    }

    fun setDefault(activity: Activity) {
        setAppOrientation(activity, AppUtils.WIDTH)
    }

    fun setOrientation(activity: Activity, orientation: String) {
        setAppOrientation(activity, orientation)
    }

    private fun setAppOrientation(activity: Activity, orientation: String) {
        val targetDensity: Float
        if (orientation == "height") {
            //基于屏幕高度
            targetDensity = (appDisplayMetrics!!.heightPixels - barHeight) / 667f
        } else {
            //基于屏幕宽度
            targetDensity = appDisplayMetrics!!.widthPixels / 375f
        }
        // The original ratio of scaled density to density, such as 3.3 / 3.0 = 1.1, is carried
        // over so text keeps the font scale.
        val fScale = appScaledDensity / appDensity
        val targetScaleDensity = targetDensity * fScale
        val targetDensityDpi = (160 * targetDensity).toInt()
        val dm = activity.resources.displayMetrics

        dm.density = targetDensity
        dm.scaledDensity = targetScaleDensity
        dm.densityDpi = targetDensityDpi
    }
}
