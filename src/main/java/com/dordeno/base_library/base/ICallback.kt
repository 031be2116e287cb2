package com.dordeno.base_library.base

/**
 * FileName:  ICallback
 * <p>
 * Description: Provides a callback for synchronization convenience
 */

interface ICallback<T : BaseResult> {

    /**
     * Callback for a request whose result type extends BaseResult.
     */
    fun onError(t: Throwable)

    fun onSuccess(data: T)

    fun onFailure(msg: String)

    fun onStart()

    fun onComplete()
}
