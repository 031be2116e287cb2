/*
 * Callback through which a view receives the list of past passengers.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.UserMesEntity

interface ChangePassengerView: IBaseView {
    fun getPassengerHistory(passengerHistory: List<UserMesEntity>)
}
