/*
 * Drives the re-certification screen. It loads the previously submitted certification data, and it
 * submits a new certification request. Both methods create a fresh QuicklyAuthModel per call and
 * route results to the attached QuicklyAuthView. Each callback first checks that the view is
 * non-null, so late responses after detachView do nothing. Failures reported by the server show
 * their message, while thrown errors show the throwable's string.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.entity.AuthEntity
import com.dordeno.auth.model.QuicklyAuthModel
import com.dordeno.auth.view.QuicklyAuthView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import okhttp3.MultipartBody

class QuicklyAuthPresenter(private val context: Context) : BasePresenter<QuicklyAuthView>() {

    //重新认证信息
    fun rankAuthAgain() {
        QuicklyAuthModel(context).rankAuthAgain(object : ICallback<ResultObject<AuthEntity>> {
            override fun onStart() {
                if (view != null) view!!.hideLoading()
            }

            override fun onSuccess(data: ResultObject<AuthEntity>) {
                if (view != null) {
                    // The view receives the full ResultObject and must check its code before
                    // reading the AuthEntity data.
                    view!!.rankAuthAgain(data)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }

    /**
     * The builder is passed on to the model unbuilt, so the caller must have added every part
     * before calling; parts added afterwards are not guaranteed to be sent.
     */
    fun auth(builder: MultipartBody.Builder) {
        QuicklyAuthModel(context).auth(builder, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) view!!.hideLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // Only the numeric result code reaches the view, so any message in BaseResult
                    // is not shown on success.
                    view!!.auth(data.code)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }
}
