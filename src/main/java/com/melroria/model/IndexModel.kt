package com.melroria.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.SplashListAdEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.message.entity.UnReadMessageEntity
import com.melroria.entity.IndexEntity
import com.melroria.entity.UpdateVersionEntity
import com.melroria.network.IndexServer

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 首页的model
 */
class IndexModel(private val context: Context) {

    /**
     * 获取首页数据
     */
    fun getIndex(callback: ICallback<ResultObject<IndexEntity>>) {
        // The service is looked up on each call instead of being stored, so this model holds only
        // the context.
        val indexServer = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        // The map stays empty, so this request adds no parameters of its own.
        val commParams = HashMap<String, String>()
        // The request runs on the IO scheduler and results come back on the Android main thread,
        // so every callback below may update views directly.
        indexServer.getIndexData(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<IndexEntity>>(context) {

                    // Each AppSubscriber hook forwards unchanged to the matching ICallback method.
                    // AppSubscriber receives the same context given to this model.
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    // onError receives the Throwable itself, while onFailure below receives only a
                    // message string from onNormalErro.
                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<IndexEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })

    }

    /**
     * 获取未读消息的数量
     */
    fun getUnReadNum(callback: ICallback<ResultObject<UnReadMessageEntity>>) {
        // This is the same pipeline and callback mapping as getIndex, here for the unread message
        // count.
        val indexServer = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        val commParams = HashMap<String, String>()
        indexServer.unread(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UnReadMessageEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<UnReadMessageEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(callback: ICallback<ResultObject<UserInfoEntity>>) {
        // This is the same pipeline as getIndex, but the result type is UserInfoEntity.
        val indexServer = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        val commParams = HashMap<String, String>()
        indexServer.getUserInfo(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UserInfoEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<UserInfoEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取地址列表
     */
    fun getAreaServer(areaName: String, callback: ICallback<ResultArray<AreaEntity>>) {
        // Area lookups go through the shared RetrofitService, not IndexServer, and return a
        // ResultArray instead of a ResultObject.
        val retrofitService = RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
        val commParams = HashMap<String, String>()
        // areaName is sent unchanged under the key "area_name", and an empty string is still sent
        // as a value.
        commParams.put("area_name", areaName)
        retrofitService.getAreaServer(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<AreaEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultArray<AreaEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 检测更新
     */
    fun checkUpdateVersion(version: String, callback: ICallback<ResultObject<UpdateVersionEntity>>) {
        // The version string goes straight to updateVersion with no parameter map, unlike the
        // other requests here.
        val retrofitService = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        retrofitService.updateVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UpdateVersionEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<UpdateVersionEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取地址下面的商家
     */
    fun getLocBusiness(business_type: Int, area_id: String, callback: ICallback<ResultArray<AreaEntity>>) {
        // Like getAreaServer, this uses RetrofitService and yields a ResultArray of AreaEntity.
        val retrofitService = RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
        val commParams = HashMap<String, String>()
        // The map holds only strings, so business_type is converted with toString; for example, 2
        // is sent as "2".
        commParams.put("business_type", business_type.toString())
        commParams.put("area_id", area_id)
        retrofitService.getLocBusiness(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<AreaEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultArray<AreaEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取启动页活动
     */
    fun getStartupActivity(area_Id: String, callback: ICallback<ResultObject<SplashListAdEntity>>) {
        // area_Id is sent under the lowercase key "area_id", the same key getLocBusiness uses.
        val retrofitService = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        val commParams = HashMap<String, String>()
        commParams.put("area_id", area_Id)
        retrofitService.getStartupActivity(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<SplashListAdEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<SplashListAdEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取首页弹窗广告
     */
    fun getPopupActivitys(callback: ICallback<ResultObject<IndexEntity>>) {
        // Popup ads are requested with an empty map and come back as the same IndexEntity type
        // that getIndex uses.
        val retrofitService = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        val commParams = HashMap<String, String>()
        retrofitService.getPopupActivitys(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<IndexEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<IndexEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }
}
