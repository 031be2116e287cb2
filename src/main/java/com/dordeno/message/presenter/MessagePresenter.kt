/*
 * Fetches the unread counts through MessageModel and shows or hides the system and activity badges
 * on the attached view.
 */
package com.dordeno.message.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.message.entity.UnReadMessageEntity
import com.dordeno.message.model.MessageModel
import com.dordeno.message.view.MessageView

class MessagePresenter(private var context: Context) : BasePresenter<MessageView>() {

    fun getMessageCount() {
        MessageModel(context).getMessageCount(object : ICallback<ResultObject<UnReadMessageEntity>> {
            override fun onStart() {
            }

            override fun onSuccess(data: ResultObject<UnReadMessageEntity>) {
                // A null payload is replaced by a fresh entity, so the count checks below still
                // run.
                val count = data.data ?: UnReadMessageEntity()
                if (null == view) return
                // Each badge is handled on its own. For example, notice 3 with activity_num 0
                // shows "3" on the system badge and hides the activity badge.
                if (count.notice > 0) view!!.setSystemUnReadCount(count.notice.toString()) else view!!.noSystemUnRead()
                if (count.activity_num > 0) view!!.setActivityUnReadCount(count.activity_num.toString()) else view!!.noActivityUnRead()
            }

            override fun onFailure(msg: String) {
                if (null != view) view!!.showToast(msg)
            }

            override fun onComplete() {
            }

            // Network errors are dropped silently, and the badges stay as they were.
            override fun onError(t: Throwable) {
            }
        })
    }
}
