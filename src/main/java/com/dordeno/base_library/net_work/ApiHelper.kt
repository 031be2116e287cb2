/*
 * Builds Retrofit service proxies for any base URL through one shared ApiHelper that uses
 * mOkHttpClient.
 */
package com.dordeno.base_library.net_work

import retrofit2.Retrofit

class ApiHelper private constructor() : BaseNet() {

    fun <T> createService(baseUrl: String, serviceClass: Class<T>): T {
        var mRetrofit: Retrofit? = null
        // A new Retrofit is built on every call; only the HTTP client is reused.
        mRetrofit = Retrofit.Builder().baseUrl(baseUrl).client(mOkHttpClient).build()

        val apiService = mRetrofit!!.create(serviceClass)
        return apiService
    }

    companion object {
        @Volatile
        private var instance: ApiHelper? = null

        private val TAG = "ApiHelper"

        fun getInstance(): ApiHelper {
            if (instance == null) {
                // @Volatile together with the second null check keeps two threads from each
                // creating an instance.
                synchronized(RetrofitServiceManager::class.java) {
                    if (instance == null) {
                        instance = ApiHelper()
                    }
                }
            }
            return instance!!
        }
    }
}
