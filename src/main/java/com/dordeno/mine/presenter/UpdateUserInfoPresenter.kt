/*
 * Drives the profile-edit screen: each public method builds a fresh UpdateUserInfoModel from the
 * stored context, starts one request and turns the model's callbacks into calls on the
 * UpdateUserInfoView. All three requests use the same callback shape. onStart shows loading and
 * onComplete hides it. onFailure and onError both surface text through showToast, the latter using
 * the throwable's toString. Every callback first checks view for null, so a result that arrives
 * while no view is set is dropped quietly.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.UploadAvater
import com.dordeno.mine.model.UpdateUserInfoModel
import com.dordeno.mine.view.UpdateUserInfoView

import java.io.File

/**
 * Holds the context only to construct models; the view comes from BasePresenter and must be
 * attached for any result to reach the screen.
 */
class UpdateUserInfoPresenter(private var context: Context) : BasePresenter<UpdateUserInfoView>() {

    //上传头像
    fun upLoadAvatar(file: File) {
        // Sends the chosen image file; on success only the headimgurl field of the returned
        // payload goes to the view, so the screen receives just the new avatar address.
        UpdateUserInfoModel(context).upLoadAvatar(
            file,
            object : ICallback<ResultObject<UploadAvater>> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultObject<UploadAvater>) {
                    if (view != null) {
                        view!!.upLoadAvatarSuccess(data.data!!.headimgurl)
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view!!.showToast(t.toString())
                    }
                }
            })
    }

    //修改用户信息
    fun upUserInfo(name: String, sex: String, age: String, intro: String) {
        UpdateUserInfoModel(context).upUserInfo(
            name, sex, age, intro,
            object : ICallback<BaseResult> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: BaseResult) {
                    // Only code 1 counts as success and forwards the server message; a result with
                    // any other code is ignored by this callback.
                    if (view != null && data.code == 1) {
                        view!!.upUserInfo(data.msg)
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view!!.showToast(t.toString())
                    }
                }
            })
    }

    //获取个人信息
    fun personal() {
        UpdateUserInfoModel(context).personal(
            object : ICallback<BaseResult> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: BaseResult) {
                    if (view != null) {
                        // Passes the whole BaseResult unparsed, leaving the view to read the
                        // profile fields from it.
                        view!!.personal(data)
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view!!.showToast(t.toString())
                    }
                }
            })
    }

}
