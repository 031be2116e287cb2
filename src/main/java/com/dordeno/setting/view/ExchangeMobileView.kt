/*
 * View callbacks for message sending outcomes and the integer result of updating the mobile
 * number.
 */
package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

/**
 * 修改手机号
 */
interface ExchangeMobileView : IBaseView {
    fun sendMsgSuccess()
    fun sendMsgFailed()
    fun updateMobile(code: Int)
}
