/*
 * Callback contract a screen implements to receive a list of user entries for contact history.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.UserMesEntity

interface ChangePassengerView:IBaseView {
    fun getContactHistory(userMesEntityList:List<UserMesEntity>)
}
