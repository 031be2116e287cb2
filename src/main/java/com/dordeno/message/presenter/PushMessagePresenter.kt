/*
 * Loads one page of push notifications through PushMessageModel and passes it to the attached view
 * according to the page. The first page ends the refresh with the list, a later page shorter than
 * pageCount signals the end, and a full page is appended. On failure, the first page ends the
 * refresh with an empty list and later pages report a load-more failure.
 */
package com.dordeno.message.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.message.entity.NotifyMessageEntity
import com.dordeno.message.entity.NotifyMessageListEntity
import com.dordeno.message.model.PushMessageModel
import com.dordeno.message.view.PushMessageView

class PushMessagePresenter(private var context: Context) : BasePresenter<PushMessageView>() {

    fun getNotifyMessage(page: Int, pageCount: Int) {
        PushMessageModel(context).getMessage(page, pageCount, object : ICallback<ResultObject<NotifyMessageListEntity>> {
            override fun onStart() {
            }

            override fun onSuccess(data: ResultObject<NotifyMessageListEntity>) {
                // Missing data or a missing list becomes an empty list, so an empty reply on a
                // later page still ends paging through noMoreData.
                val list = data.data?.list ?: ArrayList<NotifyMessageEntity>()
                if (null == view) return
                when {
                    page == 1 -> view!!.hideRefreshing(list)
                    list.size < pageCount -> view!!.noMoreData(list)
                    else -> view!!.loadMoreSuccess(list)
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
                if (page == 1) view!!.hideRefreshing(ArrayList<NotifyMessageEntity>()) else view!!.loadMoreFail()
            }
        })
    }
}
