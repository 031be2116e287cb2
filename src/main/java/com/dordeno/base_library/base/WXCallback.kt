/*
 * Callback stages for a string result, matching ICallback but without BaseResult.
 */
package com.dordeno.base_library.base

/**
 * FileName:  WXCallback
 * <p>
 * Description:微信回调接口
 */

interface WXCallback<T : String> {

    fun onError(t: Throwable)

    fun onSuccess(data: T)

    fun onFailure(msg: String)

    fun onStart()

    fun onComplete()
}
