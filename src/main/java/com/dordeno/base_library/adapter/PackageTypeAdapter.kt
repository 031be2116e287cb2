/*
 * Shows package type names as chips in a list. The chip whose package_type_id equals selectId gets
 * white text on the main-colour background, and every other chip gets dark text on the light
 * background.
 */
package com.dordeno.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.PackageTypeEntity

class PackageTypeAdapter : BaseQuickAdapter<PackageTypeEntity, BaseViewHolder>(R.layout.item_package_type) {

    var selectId:String = ""
    override fun convert(helper: BaseViewHolder, item: PackageTypeEntity) {

        helper.setText(R.id.tv_package, item.package_type_name)
        if (selectId == item.package_type_id){
            helper.setTextColor(R.id.tv_package, mContext.resources.getColor(R.color.colorWhite))
            helper.setBackgroundRes(R.id.tv_package, R.drawable.shape_main_18_back)
        }else {
            helper.setTextColor(R.id.tv_package, mContext.resources.getColor(R.color.color_222))
            helper.setBackgroundRes(R.id.tv_package, R.drawable.shape_fa_18_back)
        }

    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously selected chip loses its highlight
     * and the new one gains it.
     */
    fun setSelectID(id:String) {
        selectId = id
        notifyDataSetChanged()
    }
}
