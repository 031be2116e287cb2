/*
 * Callbacks a presenter uses to hand a city list to its view or toggle the empty state.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AreaEntity

interface ChooseCityView : IBaseView {

    fun loadCityListSuccess(list: List<AreaEntity>)

    fun showEmpty(show: Boolean)

}
