/*
 * Binds each NotifyMessageEntity into an item_notify_message row. It loads the user's avatar into
 * a circular image and shows the title, the body and a formatted creation time.
 */
package com.dordeno.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.view.CircleImageView
import com.dordeno.message.R
import com.dordeno.message.entity.NotifyMessageEntity

class NotifyMessageAdapter(list: List<NotifyMessageEntity>) : BaseQuickAdapter<NotifyMessageEntity, BaseViewHolder>(R.layout.item_notify_message, list) {

    override fun convert(helper: BaseViewHolder?, item: NotifyMessageEntity?) {
        val civ = helper!!.getView<View>(R.id.civ_avatar) as CircleImageView
        // A null user or a null headimgurl falls back to an empty string, so the loader always
        // receives a non-null value.
        GlideImageLoader.displayAvator(mContext, item!!.user?.headimgurl ?: "", civ)
                helper.setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_time, DateUtil.getStandTime(item.create_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss"))
                        .setText(R.id.tv_desc, item.body)
    }
}
