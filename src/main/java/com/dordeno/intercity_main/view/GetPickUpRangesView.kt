/*
 * Callbacks delivering a PickUpRanges object and an integer result from isInArea to the view.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.PickUpRanges

interface GetPickUpRangesView : IBaseView {

    fun pickUpRanges(pickUpRanges: PickUpRanges)

    fun isInArea(isInArea: Int)

}
