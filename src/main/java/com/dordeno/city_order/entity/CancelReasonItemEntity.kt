/*
 * A single selectable cancel reason. Item type 1 sets it apart from the type 0 group rows, and
 * check holds whether it is selected.
 */
package com.dordeno.city_order.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class CancelReasonItemEntity : MultiItemEntity, Serializable {

    var id: Int = 0

    var name: String = ""

    var ct_id: Int = 0

    var check: Boolean = false

    override fun getItemType(): Int {
        return 1
    }

}
