/*
 * Offers the same place picker as the intercity one, except that the pickup range is taken from
 * the delivery routes. Instances come from getInstance, which copies the parent's arguments onto
 * this subclass.
 */
package com.dordeno.intercity_main.ui.flash

import com.dordeno.base_library.entity.PointEntity
import com.dordeno.intercity_main.ui.IntercityChooseLocFragment

/**
 * 快递选择地点：与城际选点相同，揽件范围取快递线路（business_type 3）
 */
class FlashChooseLocFragment : IntercityChooseLocFragment() {
    override val businessType = 3

    companion object {
        fun getInstance(tag: Int, areaId: String, keyWords: String, city: String, pointEntity: PointEntity): FlashChooseLocFragment {
            val fragment = FlashChooseLocFragment()
            // The parent factory builds the argument bundle, so both pickers fill the same keys
            // the same way, and only the instance type and businessType differ.
            fragment.arguments = IntercityChooseLocFragment.getInstance(tag, areaId, keyWords, city, pointEntity).arguments
            return fragment
        }
    }
}
