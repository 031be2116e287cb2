/*
 * Updates, adds and deletes emergency contacts through MineService. Each method subscribes a new
 * AppSubscriber on the io scheduler and relays its hooks, on the main thread, to a per-call
 * ICallback that receives a BaseResult. The three methods share only the Context and differ in
 * which endpoint they call and which fields they send.
 */
package com.dordeno.mine.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.network.MineService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EmergencyContactEditModel(private val context: Context) {
    /**
     * id picks the contact to change and is sent along with name, mobile and status, all as
     * strings in that order. None of them is checked here, so empty values go to the server
     * unchanged.
     */
    fun updateEmergencyContact(id: String, name: String, mobile: String, status: String, callback: ICallback<BaseResult>) {
        // Results are observed on the main thread, so the callback may update views directly,
        // while the network work itself stays on Schedulers.io().
        RetrofitServiceManager.getRetrofit(MineService::class.java).updateEmergencyContact(id,name,mobile,status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context){
                //开始访问网络
                override fun onMyStart() {
                    callback.onStart()
                }

                //访问网络失败
                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                //成功返回对象
                override fun onMyNext(result: BaseResult) {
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
    /**
     * The fields are in the same order as the update call minus id, so the request carries no
     * identifier for the new contact.
     */
    fun addEmergencyContact(name: String, mobile: String, status: String, callback: ICallback<BaseResult>) {
        RetrofitServiceManager.getRetrofit(MineService::class.java).addEmergencyContact(name,mobile,status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context){
                //开始访问网络
                override fun onMyStart() {
                    callback.onStart()
                }

                //访问网络失败
                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                //成功返回对象
                override fun onMyNext(result: BaseResult) {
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

    /**
     * Only the id is sent, since the contact's other fields are not needed to delete it.
     */
    fun delEmergencyContact(id: String, callback: ICallback<BaseResult>) {
        RetrofitServiceManager.getRetrofit(MineService::class.java).delEmergencyContact(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context){
                //开始访问网络
                override fun onMyStart() {
                    callback.onStart()
                }

                //访问网络失败
                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                //成功返回对象
                override fun onMyNext(result: BaseResult) {
                    // All three methods report through onSuccess with the raw BaseResult, so a
                    // caller that shares one callback across them cannot tell from the result type
                    // alone which request finished.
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
