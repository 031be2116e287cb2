/*
 * Shows a flash-history record as one address line plus a contact name and mobile, taking either
 * the sender side or the receiver side depending on tag.
 */
package com.dordeno.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.FlashHistoryRecordEntity

class FlashHistoryAdapter : BaseQuickAdapter<FlashHistoryRecordEntity, BaseViewHolder>(R.layout.item_flash_history) {
    override fun convert(helper: BaseViewHolder?, item: FlashHistoryRecordEntity?) {
        // tag 1 uses the from_* and sender_* fields; any other tag uses to_* and receiver_*. City
        // and location are joined by the R.string.dot resource.
        if (item!!.tag == 1) {
            helper!!.setText(R.id.tv_location, item.from_city + mContext.resources.getString(R.string.dot) + item.from_location)
                    .setText(R.id.tv_name, item.sender_name)
                    .setText(R.id.tv_mobile, item.sender_mobile)
        } else {
            helper!!.setText(R.id.tv_location, item.to_city + mContext.resources.getString(R.string.dot) + item.to_location)
                    .setText(R.id.tv_name, item.receiver_name)
                    .setText(R.id.tv_mobile, item.receiver_mobile)
        }

    }
}
