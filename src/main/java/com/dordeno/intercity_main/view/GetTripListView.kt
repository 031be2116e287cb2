/*
 * A single callback handing a loaded AllTripEntity to the view.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AllTripEntity

interface GetTripListView : IBaseView {

    fun tripListSuccess(datas: AllTripEntity)

}
