/*
 * Sends user feedback as a multipart request through FeedBackModel and reports progress to the
 * attached FeedBackView. Loading is shown on start and hidden on complete, and failures and errors
 * become toasts.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.model.FeedBackModel
import com.dordeno.mine.view.FeedBackView

import okhttp3.MultipartBody

class FeedBackPresenter(private val context: Context) : BasePresenter<FeedBackView>() {

    /**
     * 我的-意见反馈
     *
     * @param builder
     */
    fun submitFeedBack(builder: MultipartBody.Builder) {
        // The caller fills the MultipartBody.Builder with its parts. It is handed to the model as
        // is, so every part must be added before this call.
        FeedBackModel(context).submitFeedBack(builder, object: ICallback<ResultObject<BaseResult>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            // The returned BaseResult is not read; any success callback counts as submitted,
            // whatever its code.
            override fun onSuccess(data: ResultObject<BaseResult>) {
                if (view != null) {
                    view!!.submitFeedBack()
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
