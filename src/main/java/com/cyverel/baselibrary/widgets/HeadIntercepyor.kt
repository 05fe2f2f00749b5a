/*
 * Adds a fixed set of headers to every outgoing OkHttp request, taking the session and device
 * values from shared preferences. The fields are read once, when the interceptor is constructed.
 * The init block then picks a device identifier for `only` and saves it back to preferences.
 * intercept sends whatever the fields hold at that moment.
 */
package com.cyverel.baselibrary.widgets

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.ActivityCompat

import com.kotlin.base.utils.DateUtils
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.utils.SPUtils

import okhttp3.Interceptor
import okhttp3.Response

class HeadIntercepyor: Interceptor{
 /**
  * A token or id saved after construction is not sent until these fields are reassigned. A missing
  * key yields "", and the casts need the stored values to be strings.
  */
 var token: String = SPUtils.get(BaseApplication.context, "token","") as String
    var id: String= SPUtils.get(BaseApplication.context, "id","") as String
    var only:String = SPUtils.get(BaseApplication.context, "only","") as String
    var phone: String = SPUtils.get(BaseApplication.context, "phone","") as String

    /**
     * Both branches can overwrite `only` and persist it. The else branch leaves the preference
     * value unchanged when the permission is missing.
     */
    init{
        // SDK level compared as text
        if(Build.VERSION.SDK_INT.toString() >= "29"){
            only=DeviceUuidFactory.getInstance(BaseApplication.context).deviceUuid.toString()
            SPUtils.put(BaseApplication.context, "only",only)
        }else{
            getOnly_2()
        }
        Log.e("HeadIntercepyor",id)
        Log.e("HeadIntercepyor",only)
        Log.e("HeadIntercepyor",BaseApplication.number)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // addHeader appends rather than replaces, so a header already on the request with the same
        // name is sent twice. Only the time header is recomputed per request.
        val builder = request.newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("charset", "utf-8")
            .addHeader("device", "android")
            .addHeader("version", "3.4.8.2")
            .addHeader("time", DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN)))
            .addHeader("sn", only)
            .addHeader("token", token)
            .addHeader("currency", id)
            .addHeader("equipment", phone)
            .addHeader("language", BaseApplication.number)
            .addHeader("cookie", "YOUR_COOKIE_SECRET")
            .addHeader("User-Agent", SystemUtil.getSystemVersion()+":"+ SystemUtil.getSystemModel()+":3.4.8.2:"+only)



         return chain.proceed(builder.build())
    }
    /**
     * Reads the telephony id only when READ_PHONE_STATE is granted. Otherwise `only` keeps the
     * value loaded from preferences, which may be "".
     */
    fun getOnly_2() {
        val tm = BaseApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (ActivityCompat.checkSelfPermission(BaseApplication.context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED ) {
            Log.e("getOnly", "bbbb")

        } else {
            Log.e("getOnly", only)

            // fall back to ANDROID_ID when no device id is available
            only = tm.deviceId ?: Settings.System.getString(BaseApplication.context.getContentResolver(),Settings.Secure.ANDROID_ID)
            // Saving it lets the next interceptor's initial preference read return the same id.
            SPUtils.put(BaseApplication.context, "only",only)


        }



    }
}
