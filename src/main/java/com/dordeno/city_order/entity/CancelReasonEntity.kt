/*
 * Group row of an expandable cancel-reason list, with its reason items in cancle_data. It reports
 * item type 0 and level 0.
 */
package com.dordeno.city_order.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class CancelReasonEntity : AbstractExpandableItem<CancelReasonItemEntity>(), MultiItemEntity, Serializable {

    var id: Int = 0

    var name: String = ""

    var cancle_data: List<CancelReasonItemEntity> = mutableListOf()

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

}
