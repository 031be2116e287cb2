/*
 * Provides Retrofit-backed implementations of service interfaces through a lazily created
 * singleton that inherits mOkHttpClient from BaseNet. getRetrofit targets the passenger API base
 * URL, read from the "passenger.api" system property with a built-in fallback, and getWxRrtrofit
 * targets the WeChat API. Both use the same client, converter and RxJava call adapter setup.
 */
package com.dordeno.base_library.net_work

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class RetrofitServiceManager private constructor() : BaseNet() {
    companion object {

        @Volatile
        private var instance: RetrofitServiceManager? = null

        private fun getInstance(): RetrofitServiceManager? {
            if (instance == null) {
                synchronized(RetrofitServiceManager::class.java) {
                    if (instance == null) {
                        instance = RetrofitServiceManager()
                    }
                }
            }
            return instance
        }

        fun <T> getRetrofit(service: Class<T>): T {
            return getInstance()!!.innGetRetrofitServiceWithHeader(service)
        }

        fun <T> getWxRrtrofit(service: Class<T>): T {
            return getInstance()!!.wxInnGetRetrofitServiceWithHeader(service)
        }
    }

    /**
     * Each call builds a new Retrofit instance and service proxy, so nothing is cached here and
     * only the underlying OkHttp client is shared.
     */
    fun <T> innGetRetrofitServiceWithHeader(service: Class<T>): T {
        return Retrofit.Builder()
                .baseUrl(System.getProperty("passenger.api", "https://api2.passenger-service.example/"))
                .addConverterFactory(MyGsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(service)
    }

    fun <T> wxInnGetRetrofitServiceWithHeader(service: Class<T>): T {
        return Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .addConverterFactory(MyGsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(service)
    }
}
