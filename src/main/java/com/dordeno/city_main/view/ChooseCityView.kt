/*
 * Callbacks a city-picking screen gets: show or hide an empty state, and receive loaded areas.
 */
package com.dordeno.city_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AreaEntity

interface ChooseCityView : IBaseView {

    fun showEmpty(show: Boolean)

    fun loadCityListSuccess(mList: List<AreaEntity>)
}
