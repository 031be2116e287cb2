/*
 * Loads one page of activity banners through ActivitiesModel and routes the result to the attached
 * view. The first page refreshes the list, a short later page ends loading, and a full page is
 * appended. On failure, the first page refreshes with an empty list and later pages report a
 * load-more error.
 */
package com.dordeno.message.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.message.model.ActivitiesModel
import com.dordeno.message.view.ActivitiesView

class ActivitiesPresenter(private var context: Context) : BasePresenter<ActivitiesView>() {

    fun getActivities(page: Int, pageCount: Int) {
        ActivitiesModel(context).getActivities(page, pageCount, object : ICallback<ResultArray<BannerEntity>> {
            override fun onStart() {
            }

            override fun onSuccess(data: ResultArray<BannerEntity>) {
                val list = ArrayList<BannerEntity>(data.data ?: emptyList())
                if (null == view) return
                when {
                    // The first page always goes to refreshSuccess, even when it is short, so
                    // ending load-more there is left to the view. For example, with pageCount 10,
                    // a page 2 holding 4 items goes to noMoreData.
                    page == 1 -> view!!.refreshSuccess(list)
                    list.size < pageCount -> view!!.noMoreData(list)
                    else -> view!!.getActivitiesListSuccess(list)
                }
            }

            override fun onFailure(msg: String) {
                if (null != view) {
                    view!!.showToast(msg)
                    failed()
                }
            }

            override fun onComplete() {
            }

            override fun onError(t: Throwable) {
                if (null != view) failed()
            }

            private fun failed() {
                if (page == 1) view!!.refreshSuccess(ArrayList()) else view!!.loadMoreError()
            }
        })
    }
}
