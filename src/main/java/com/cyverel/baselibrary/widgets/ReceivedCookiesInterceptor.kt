/*
 * Captures cookies from HTTP responses. After the request proceeds down the OkHttp chain, every
 * Set-Cookie header value is collected into a set and stored under the "cookie" key through
 * SPUtils, and the response is returned unchanged.
 */
package com.cyverel.baselibrary.widgets

import android.util.Log

import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.utils.SPUtils

import java.io.IOException
import java.util.HashSet

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 获取Cookie拦截器
 */
class ReceivedCookiesInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // Responses without Set-Cookie headers skip storage entirely.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            val cookies = HashSet<String>()
            for (header in originalResponse.headers("Set-Cookie")) {
                cookies.add(header)
            }

            SPUtils.put(BaseApplication.context, "cookie", cookies)

            Log.e("cookie", "received " + cookies.size + " cookies")
        }
        return originalResponse
    }

    companion object {
        private const val TAG = "ReceivedCookiesIntercep"
    }
}
