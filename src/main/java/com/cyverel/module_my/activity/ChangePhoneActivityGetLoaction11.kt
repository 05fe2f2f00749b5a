/*
 * Background task that reverse-geocodes the stored location into a country name, then stores the
 * matching dial code in the activity's country_code and shows it with a leading plus in
 * phone_change_country_num. It runs inside Anko's doAsync, so view updates are posted with
 * runOnUiThread.
 */
package com.cyverel.module_my.activity

import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.cyverel.module_my.R
import com.briberix.baselibrary.widgets.CustomTextView
import org.jetbrains.anko.AnkoAsyncContext
import java.io.IOException
import java.util.Locale

internal class ChangePhoneActivityGetLoaction11(val listener: ChangePhoneActivityGetLoaction1, val location: Location): (AnkoAsyncContext<ChangePhoneActivity>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<ChangePhoneActivity>) {
        // 创建Geocoder对象
        val geocoder = Geocoder(listener.activity.thisContext, Locale.getDefault())
        var addresses: List<Address>

        try {
            // 通过经纬度获取地址信息
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses.size==0){
                // 获取不到地址时使用热门国家中的第4项
                if (listener.activity.country.hot.size>3){
                    // The size check above keeps index 3 in range; with three or fewer hot entries
                    // country_code stays unchanged.
                    listener.activity.country_code=listener.activity.country.hot.get(3).country_code
                    val code = listener.activity.country.hot.get(3).country_code
                    // The code is captured in a local before posting, so the Runnable shows the
                    // value chosen here.
                    listener.activity.runOnUiThread { listener.activity.findViewById<CustomTextView>(R.id.phone_change_country_num).text="+"+code }
                }
            }else{
                // The country name comes in the device's default locale and is compared by exact
                // string equality, so a different spelling leaves country_code unchanged.
                val siStr = addresses[0].countryName
                if (listener.activity.country!=null){
                    for (i in 0..listener.activity.country.country.size-1){
                        // The loop does not stop at a match; if several entries share the name,
                        // each one updates the code and the last one wins.
                        if (siStr==listener.activity.country.country.get(i).country_name){
                            listener.activity.country_code=listener.activity.country.country.get(i).country_code
                            val code = listener.activity.country.country.get(i).country_code
                            listener.activity.runOnUiThread { listener.activity.findViewById<CustomTextView>(R.id.phone_change_country_num).text="+"+code }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // A geocoder IOException is only printed, so the previous country code stays.
            e.printStackTrace()
        }
    }

}
