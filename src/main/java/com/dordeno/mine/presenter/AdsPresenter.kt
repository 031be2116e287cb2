/*
 * Fetches ad strings through AdsModel and passes each stage of that request to the attached
 * AdsView: loading is shown in onStart and hidden in onComplete, and failures and errors appear as
 * toasts. Every callback checks that a view is attached first, so a callback that arrives with no
 * view attached does nothing.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.mine.model.AdsModel
import com.dordeno.mine.view.AdsView

class AdsPresenter(private var context: Context) : BasePresenter<AdsView>() {

    fun getAds() {
        AdsModel(context).getAds(object :ICallback<ResultArray<String>>{
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: ResultArray<String>) {
                if (view != null) {
                    // Only result code 1 reaches the view; other codes change nothing beyond the
                    // loading indicator.
                    if (data.code == 1)
                        view!!.ads(data.data as ArrayList<String>);
                }
            }

            override fun onFailure(msg: String) {
                if (view != null)view!!.showToast(msg)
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
