/*
 * Callbacks a view implements to receive the result of a submitted order and the list of car types
 * with their prices.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.city_order.entity.CarTypePriceEntity

interface PushCityOrderView : IBaseView {
    fun submitSuccess(submitOrderEntity: SubmitOrderEntity)

    fun getCarTypePrice(carTypePriceList: MutableList<CarTypePriceEntity>)
}
