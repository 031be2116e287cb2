/*
 * Callbacks a location-picking screen receives: saved area history, plus address lists or failure
 * signals from keyword search and reverse-geocode lookups; only the reverse-geocode failure
 * carries a message.
 */
package com.dordeno.city_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaHistoryEntity

interface ChooseLocView : IBaseView {

    fun getAreaHistorySuccess(list: List<AreaHistoryEntity>)

    fun keyWordQuery(addressList: List<AddressEntity>)

    fun keyWordQueryFail()

    fun reGeocodeQueryList(addressList: List<AddressEntity>)

    fun reGeocodeQueryFail(msg: String)

}
