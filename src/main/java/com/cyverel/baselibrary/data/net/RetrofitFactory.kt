/*
 * Keeps a lazily created singleton whose create method builds a service on the shared base URL,
 * with Gson conversion and RxJava Observable support. Each create call builds a fresh
 * OkHttpClient, where HeadIntercepyor runs before body-level logging, with no proxy and 10-second
 * connect and read timeouts; the newest Retrofit replaces the one held in the field.
 */
package com.cyverel.baselibrary.data.net

import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.widgets.HeadIntercepyor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit

class RetrofitFactory private constructor() {

    private lateinit var retrofit: Retrofit

    companion object {

        /**
         * The Java getter is renamed to instance() because getInstance() below would otherwise
         * have the same JVM signature.
         */
        @get:JvmName("instance")
        var instance: RetrofitFactory? = null
            get() {
                if (field == null) {
                    field = RetrofitFactory()
                }
                return field
            }

        fun getInstance() = instance

        @Synchronized
        fun get(): RetrofitFactory {
            // The getter builds the instance whenever the field is null, so this non-null
            // assertion does not throw.
            return instance!!
        }
    }

    /**
     * 获取okhttpClient实例
     */
    private fun initClient(): OkHttpClient {

        return OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(HeadIntercepyor())
                .addInterceptor(initLogIntercepter())
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build()
    }

    /**
     * 日志拦截器
     */
    private fun initLogIntercepter(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return interceptor
    }

    fun <T> create(service: Class<T>): T {

        retrofit = Retrofit.Builder()
                .baseUrl(BaseConstant.Companion.baseNewUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(initClient())
                .build()

        return retrofit.create(service)
    }

}
