/*
 * Binds each UserMesEntity in the contact history list, putting its name and mobile into the row's
 * two text views; both helper and item are force-unwrapped.
 */
package com.dordeno.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.UserMesEntity

class HistoryAdapter : BaseQuickAdapter<UserMesEntity, BaseViewHolder>(R.layout.item_contact_history) {

    override fun convert(helper: BaseViewHolder?, item: UserMesEntity?) {
        helper!!.setText(R.id.tv_history_name, item!!.name)
                .setText(R.id.tv_history_num, item.mobile)

    }
}
