/*
 * Sends the call-police record request on an IO thread and relays each AppSubscriber hook to the
 * matching ICallback method on the main thread. The caller therefore sees start, success, failure,
 * error and completion.
 */
package com.dordeno.base_library.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BaseModel(private var context: Context) {

    /**
     * 按钮异常提示报警
     */
    fun recordCallPolice(order_id: String,callback: ICallback<BaseResult>) {
        val service = RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
        val map = HashMap<String, String>()
        // An empty id or "0" leaves the map empty, so the request is sent without order_id.
        if (order_id.length > 0 && order_id != "0"){
            map["order_id"] = order_id
        }
        service.recordCallPolice(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: BaseResult)  {
                    callback.onSuccess(result)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            }
        )
    }
}
