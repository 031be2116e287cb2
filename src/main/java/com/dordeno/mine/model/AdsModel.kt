/*
 * Fetches the ad image list from the server and passes each stage of the request to a
 * caller-supplied ICallback. The class holds only the Context, which it hands to the AppSubscriber
 * of each request.
 */
package com.dordeno.mine.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.network.MineService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AdsModel(private val context: Context) {
//广告列表(图片)
fun getAds(callback: ICallback<ResultArray<String>>) {
    // The request runs on Schedulers.io() and is observed on the Android main thread, so every
    // callback below runs where the UI can be touched. The empty HashMap sends the call with no
    // extra parameters.
    RetrofitServiceManager.getRetrofit(MineService::class.java)
        .getAds(HashMap<String,String>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : AppSubscriber<ResultArray<String>>(context){
            //开始访问网络
            override fun onMyStart() {
                callback.onStart()
            }

            //访问网络失败
            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            //成功返回对象
            override fun onMyNext(result: ResultArray<String>) {
                callback.onSuccess(result)
            }
            //失败返回错误信息
            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            //对网络访问结果进行处理
            override fun onMyCompleted() {
                callback.onComplete()
            }
        })
}

}
