/*
 * Callbacks receiving code, name, phone and message from isHaveTrip, a list of history records,
 * and a deletion-success signal.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.FlashHistoryRecordEntity

interface FlashView : IBaseView {

    fun isHaveTrip(code: Int,name: String,phone: String,msg: String)

    fun getAreaHistorySuccess(list: List<FlashHistoryRecordEntity>)

    fun delSuccess()

}
