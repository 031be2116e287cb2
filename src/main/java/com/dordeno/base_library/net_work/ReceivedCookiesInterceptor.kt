/*
 * Passes every response through unchanged, and saves its Set-Cookie header values into the
 * "config" SharedPreferences under the "cookie" key. A response that has such headers replaces the
 * whole stored set, while a response without them leaves the stored set as it is.
 */
package com.dordeno.base_library.net_work

import android.content.Context
import android.content.SharedPreferences
import com.dordeno.base_library.base.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.HashSet

class ReceivedCookiesInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            val cookies: HashSet<String> = HashSet()
            for (header in originalResponse.headers("Set-Cookie")) {
                cookies.add(header)
            }

            val sharedPreferences: SharedPreferences.Editor = BaseApplication.instance!!.context!!.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
            sharedPreferences.putStringSet("cookie", cookies)
            // commit writes synchronously on the calling network thread before the response is
            // returned.
            sharedPreferences.commit()
        }
        return originalResponse
    }
}
