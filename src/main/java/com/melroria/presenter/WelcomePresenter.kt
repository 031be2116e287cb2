/*
 * Loads the welcome banner and reports startup statistics through WelcomeModel, creating a new
 * model for each request. Results go to the attached WelcomeView, and every handler checks the
 * view for null first. The banner request only ever shows the first banner and stays silent on
 * every other outcome. The statistics request shows toasts for failures and errors and hides
 * loading on completion, and a success changes nothing on screen.
 */
package com.melroria.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.BannerEntity
import com.melroria.model.WelcomeModel
import com.melroria.view.WelcomeView

class WelcomePresenter(private val context: Context): BasePresenter<WelcomeView>() {

    /**
     * Only element 0 reaches the view. A null or empty list, a failure or an error leaves the
     * screen unchanged.
     */
    fun getWelcomeBanner() {
        WelcomeModel(context).getWelcomeBanner(object : ICallback<ResultArray<BannerEntity>> {
            override fun onStart() {}

            override fun onSuccess(data: ResultArray<BannerEntity>) {
                if (view != null){
                    val bannerList = data.data
                    if (bannerList != null && bannerList.size > 0){
                        view!!.setBanner(bannerList[0])
                    }
                }
            }

            override fun onFailure(msg: String) {

            }

            override fun onComplete() {

            }

            override fun onError(t: Throwable) {

            }
        })
    }

    /**
     * The three strings go to the model unchanged.
     */
    fun updateStartupStatistics(media_id: String, op_type: String, valstr: String) {
        WelcomeModel(context).updateStartupStatistics(media_id, op_type, valstr, object :ICallback<BaseResult>{
            override fun onStart() {
                view
            }

            override fun onSuccess(data: BaseResult) {
                view
            }

            override fun onFailure(msg: String) {
                if (view != null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }
}
