/*
 * Each instance builds its own OkHttpClient with three application interceptors, which OkHttp runs
 * in the order they are added.
 */
package com.dordeno.base_library.net_work

import okhttp3.OkHttpClient

/**
 * 网络请求基类：共用的 OkHttpClient（公共参数、响应解密、保存 Cookie）
 */
open class BaseNet {
    val mOkHttpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(CommonInterceptor())
            .addInterceptor(DecryptInterceptor())
            .addInterceptor(ReceivedCookiesInterceptor())
            .build()
}
