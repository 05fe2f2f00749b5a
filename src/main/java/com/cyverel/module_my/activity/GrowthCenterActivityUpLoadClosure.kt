/*
 * Handles the result of an OkHttp call made for GrowthCenterActivity. A network failure, or a
 * response whose code is not "001", posts a toast to the activity's UI thread. A "001" response
 * only logs activity.map. OkHttp invokes these methods off the main thread, so every toast and the
 * read of activity.map go through runOnUiThread.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.widget.Toast

import com.cyverel.module_my.data.bean.GrowthRefreshBean

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class GrowthCenterActivityUpLoadClosure internal constructor(private val activity: GrowthCenterActivity) : Callback {

    /**
     * Called when the request fails with an IOException and no response is available.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e(GrowthCenterActivity.TAG, "onFailure: 记录失败", e)
        activity.runOnUiThread {
            Toast.makeText(activity, "请刷新页面", Toast.LENGTH_SHORT).show()
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {

        // Only 2xx responses are parsed; any other status just has its body logged.
        if (response.isSuccessful()) {
            val str = response.body()!!.string()
            Log.e(GrowthCenterActivity.TAG, "onResponse一次: $str")
            try {
                val jo = JSONObject(str)
                val bean = GrowthRefreshBean()
                bean.setCode(jo.getString("code"))
                // The check is an exact string match. A JSON number 1 reads back as "1", so it
                // falls through to the toast branch.
                if (bean.getCode() == "001") {
                    activity.runOnUiThread {
                        Log.e(GrowthCenterActivity.TAG, "onResponse二次: ")
                        Log.e(GrowthCenterActivity.TAG, activity.map.toString())
                    }
                } else {
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            Toast.makeText(activity, "请刷新页面", Toast.LENGTH_SHORT).show()
                            Log.e(GrowthCenterActivity.TAG, "run: 记录失败-----code=" + bean.getCode())
                        }
                    })
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing "code" key is only printed, with no toast to the
                // user.
                e.printStackTrace()
            }

        } else {
            Log.e(GrowthCenterActivity.TAG, "onResponse: " + response.body()!!.string())
        }
    }
}
