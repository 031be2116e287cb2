/*
 * Callbacks for a location chooser: area history, reverse-geocode address results or a failure
 * message, and keyword search results or failure.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaHistoryEntity

interface ChooseLocView : IBaseView {

    fun getAreaHistorySuccess(list: List<AreaHistoryEntity>)

    fun reGeocodeQueryList(list: List<AddressEntity>)

    fun reGeocodeQueryFail(msg: String)

    fun keyWordQuery(list: List<AddressEntity>)

    fun keyWordQueryFail()

}
