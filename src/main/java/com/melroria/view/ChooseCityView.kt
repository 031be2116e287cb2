/*
 * View contract through which a presenter delivers a possibly null city list and toggles an
 * empty-state display.
 */
package com.melroria.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AreaEntity

interface ChooseCityView : IBaseView {
    fun loadCityListSuccess(list: List<AreaEntity>?)
    fun showEmpty(show: Boolean)
}
