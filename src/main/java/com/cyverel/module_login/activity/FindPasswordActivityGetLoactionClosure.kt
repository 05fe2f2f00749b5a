/*
 * Sets the country dialling code on FindPasswordActivity from the device location. On a background
 * thread it reverse-geocodes the location to one address and matches its country name against the
 * activity's country list. When no address comes back, it falls back to the fourth "hot" entry.
 * Each match writes country_code and countryCodeStr on the worker thread, but it posts the text
 * change to the UI thread.
 */
package com.cyverel.module_login.activity

import android.location.Geocoder
import android.location.Location

import com.cyverel.baselibrary.presenter.view.PositionLinstener
import com.cyverel.module_login.R
import com.briberix.baselibrary.widgets.CustomTextView

import java.io.IOException
import java.util.Locale

import org.jetbrains.anko.doAsync

// 定位回调：根据所在国家设置区号

internal class FindPasswordActivityGetLoactionClosure(private val activity: FindPasswordActivity) : PositionLinstener {


    override fun clickLinstener(location: Location?) {
        if (location != null) {
            // Geocoder lookups block, so they run off the main thread, and a null location does
            // nothing.
            activity.doAsync {
                val geocoder = Geocoder(activity.thisContext, Locale.getDefault())
                try {
                    val list = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    if (list.size == 0) {
                        // Requiring more than three entries makes index 3 valid; with only three
                        // hot entries, nothing is changed.
                        if (activity.country.hot.size > 3) {
                            activity.country_code = activity.country.hot[3].country_code
                            activity.runOnUiThread {
                                // Views may only be touched on the UI thread, hence runOnUiThread.
                                activity.findViewById<CustomTextView>(R.id.find_phone_country_code).text =
                                    "+${activity.country.hot[3].country_code}"
                            }
                            activity.countryCodeStr = activity.country.hot[3].country_code
                        }
                    } else {
                        val countryName = list[0].countryName
                        activity.country?.let { its ->
                            for (index in 0..its.country.size - 1) {
                                // This is an exact string match against a name geocoded in the
                                // default locale, so a list in another language never matches.
                                if (countryName == its.country[index].country_name) {
                                    activity.country_code = activity.country.country.get(index).country_code
                                    activity.runOnUiThread {
                                        activity.findViewById<CustomTextView>(R.id.find_phone_country_code).text =
                                            "+${activity.country.country.get(index).country_code}"
                                    }
                                    activity.countryCodeStr = activity.country.country.get(index).country_code
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException is caught; it leaves the code unchanged.
                    e.printStackTrace()
                }
            }
        }
    }
}
