/*
 * Callbacks a presenter uses to give PushMessageActivity a refreshed first page, an appended page,
 * the final page or a load failure.
 */
package com.dordeno.message.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.message.entity.NotifyMessageEntity

interface PushMessageView : IBaseView {

    fun hideRefreshing(list: List<NotifyMessageEntity>)
    fun loadMoreFail()
    fun loadMoreSuccess(list: List<NotifyMessageEntity>)
    fun noMoreData(list: List<NotifyMessageEntity>)
}
