/*
 * Reports the outcome of an OkHttp request back to BannerWebviewActivity. Callbacks arrive off the
 * main thread, so each toast is posted through runOnUiThread. A reply is accepted only when it is
 * an HTTP success and its JSON "code" equals "001". Other codes and network failures show a toast
 * asking the user to refresh; non-2xx replies and bad JSON are only logged.
 */
package com.cyverel.module_home.activity

import android.util.Log
import android.widget.Toast
import com.cyverel.module_home.data.bean.RefreshBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class BannerWebviewActivityUpLoadClosure(private val activity: BannerWebviewActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.e(BannerWebviewActivity.TAG, "onFailure: 记录失败", e)
        activity.runOnUiThread {
            Toast.makeText(activity, "请刷新页面", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        var jsonObject: JSONObject? = null
        if (response.isSuccessful) {
            // The body can be read only once, so it is kept in s for both logging and parsing.
            val s = response.body()!!.string()
            Log.e(BannerWebviewActivity.TAG, "onResponse一次: $s")
            try {
                jsonObject = JSONObject(s)

                val bean = RefreshBean().apply {
                    // getString throws JSONException when "code" is missing, which ends in the
                    // catch below with no toast.
                    code = jsonObject.getString("code")
                }
                if ("001" == bean.code) {
                    activity.runOnUiThread {
                        Log.e(BannerWebviewActivity.TAG, "onResponse二次: ")
                        Log.e(BannerWebviewActivity.TAG, activity.map.toString())
                    }
                } else {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "请刷新页面", Toast.LENGTH_SHORT).show()
                        Log.e(BannerWebviewActivity.TAG, "run: 记录失败-----code=" + bean.code)
                    }
                }
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
        } else {
            Log.e(BannerWebviewActivity.TAG, "onResponse: " + response.body()!!.string())
        }
    }
}
