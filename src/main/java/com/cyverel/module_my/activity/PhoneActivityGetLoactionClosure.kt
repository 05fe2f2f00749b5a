/*
 * Turns a reported location into a country calling code for PhoneActivity. Off the main thread it
 * reverse-geocodes the coordinates to at most one address. It then matches that address's country
 * name against the activity's country list, stores the code in country_code and shows it with a
 * "+" prefix. With no address, it uses the fourth hot-list entry when that list has more than
 * three entries. A null location does nothing, and an IOException is only printed.
 */
package com.cyverel.module_my.activity

import android.location.Geocoder
import android.location.Location

import com.cyverel.baselibrary.presenter.view.PositionLinstener
import com.cyverel.module_my.R
import com.briberix.baselibrary.widgets.CustomTextView

import java.io.IOException
import java.util.Locale

import org.jetbrains.anko.doAsync

internal class PhoneActivityGetLoactionClosure(val activity: PhoneActivity) : PositionLinstener {

    override fun clickLinstener(location: Location?) {
        if (location != null) activity.doAsync {
            val geocoder = Geocoder(activity.thisContext, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if(addresses.size == 0){
                    // 无法解析地址时使用热门列表第4项的区号
                    if (activity.country?.hot!!.size > 3){
                        activity.country_code=activity.country?.hot!![3].country_code
                        // The view write is posted with runOnUiThread because this code runs
                        // inside doAsync.
                        activity.runOnUiThread { activity.findViewById<CustomTextView>(R.id.phone_country_num)!!.text="+"+activity.country?.hot!![3].country_code }
                    }
                }else{
                    val localCountry = addresses.get(0).countryName
                    if(activity.country != null){
                        // The loop does not stop at a match, so if several entries share the
                        // country name, the last one's code is the one kept.
                        for (i in 0..activity.country?.country!!.size-1){
                            val country = activity.country!!.country?.get(i)
                            if (localCountry == country?.country_name){
                                activity.country_code=activity.country?.country!![i].country_code
                                activity.runOnUiThread { activity.findViewById<CustomTextView>(R.id.phone_country_num)!!.text="+"+activity.country?.country!![i].country_code }
                            }
                        }
                    }
                }
                }catch (e: IOException) { e.printStackTrace() }
        }
    }
}
