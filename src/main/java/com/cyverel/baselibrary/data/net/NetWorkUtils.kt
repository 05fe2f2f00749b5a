/*
 * Builds, once per instance, an OkHttpClient with no proxy, body-level logging and 10-second
 * connect and read timeouts, and a Gson-converting Retrofit on the shared base URL.
 */
package com.cyverel.baselibrary.data.net

import com.cyverel.baselibrary.common.BaseConstant
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit

class NetWorkUtils {

    private val okHttpClient: OkHttpClient

    /**
     * With no RxJava call adapter registered, service methods built from this Retrofit can return
     * Call but not Observable.
     */
    val retrofit: Retrofit

    init {
        //通过构造者模式将okClient构建
        okHttpClient = OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build()
        //通过构造者模式将retrofit构建
        retrofit = Retrofit.Builder()
                .baseUrl(BaseConstant.baseNewUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
