/*
 * Binds each address entry into an item_choose_address row, showing its name and its address in
 * two separate text fields.
 */
package com.dordeno.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.AddressEntity

class ChooseLocAdapter : BaseQuickAdapter<AddressEntity, BaseViewHolder>(R.layout.item_choose_address) {
    override fun convert(helper: BaseViewHolder, item: AddressEntity) {
        helper.setText(R.id.item_choose_address_tv_name, item.name)
        helper.setText(R.id.item_choose_address_tv_address, item.address)
    }
}
