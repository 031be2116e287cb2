/*
 * Binds each area history entry into an item_area_history row, writing its location text into both
 * the name field and the address field.
 */
package com.dordeno.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.AreaHistoryEntity

class AreaHistoryAdapter : BaseQuickAdapter<AreaHistoryEntity, BaseViewHolder>(R.layout.item_area_history) {


    override fun convert(helper: BaseViewHolder, item: AreaHistoryEntity) {
        helper.setText(R.id.item_choose_address_tv_name, item.location)
        helper.setText(R.id.item_choose_address_tv_address, item.location)
    }
}
