/*
 * Wraps three MineService requests for the user's account: saving profile fields, uploading an
 * avatar image and fetching the user's profile. Each method gets a MineService from
 * RetrofitServiceManager and subscribes on the IO scheduler. It then switches to the Android main
 * thread and passes every AppSubscriber hook to the matching ICallback method, one to one. The
 * Context is the only state, and each AppSubscriber receives it. The three calls share nothing
 * else and may be made in any order.
 */
package com.dordeno.mine.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.entity.UploadAvater
import com.dordeno.mine.network.MineService

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no per-request state, so one instance can serve repeated calls. The Context stays in a
 * field for the model's whole lifetime.
 */
class UpdateUserInfoModel(private val context: Context) {

    /**
     * Builds the form for updatePersonal. Name, intro and age are passed through unchanged and
     * only sex is converted to a code, so "女" and "" both send "2". No value is checked, so an
     * empty string is sent as an empty field.
     */
    fun upUserInfo(name: String, sex: String, age: String, intro: String, callback: ICallback<BaseResult>) {
        // Only four entries are stored, and the initial capacity is just a sizing hint.
        val map: MutableMap<String, String> = HashMap(5);
        map.put("name", name)
        // "男" (male) maps to 1, anything else to 2
        if (sex == "男") {
            map.put("sex", "1")
        } else {
            map.put("sex", "2")
        }
        map.put("intro", intro)
        map.put("age", age)
        val retrofit = RetrofitServiceManager.getRetrofit<MineService>(MineService::class.java)


        // subscribeOn runs the request on an IO thread. observeOn delivers every hook below on the
        // main thread, so callback implementations may update views. observeOn must stay before
        // subscribe for that to hold.
        retrofit.updatePersonal(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<BaseResult>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: BaseResult) {
                        callback.onSuccess(result);
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }

                });
    }

    /**
     * Sends the file as one multipart form part named "img". The part's filename and the
     * image/jpeg type are fixed, whatever the file's real name. OkHttp reads the file only when it
     * writes the body on the IO thread, so the file must still exist at that point.
     */
    fun upLoadAvatar(file: File, callback: ICallback<ResultObject<UploadAvater>>) {
        val bulif = MultipartBody.Builder().setType(MultipartBody.FORM);
        bulif.addFormDataPart("img", "avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        val retrofit = RetrofitServiceManager.getRetrofit<MineService>(MineService::class.java)


        // Uses the same thread switching and one-to-one relaying as upUserInfo. onSuccess receives
        // the ResultObject that wraps UploadAvater.
        retrofit.upload_avatar(bulif.build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UploadAvater>>(context) {
                    override fun onMyStart() {
                        callback.onStart();
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t);
                    }

                    override fun onMyNext(result: ResultObject<UploadAvater>) {
                        callback.onSuccess(result);
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {

                        callback.onComplete()
                    }
                });

    }

    /**
     * Sends an empty form. The callback is typed BaseResult yet receives a
     * ResultObject<UserInfoEntity>, so callers must cast to read the user fields.
     */
    fun personal(callback: ICallback<BaseResult>) {
        val retrofit = RetrofitServiceManager.getRetrofit<MineService>(MineService::class.java)
        retrofit.personal(HashMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
}
