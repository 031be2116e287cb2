/*
 * View callbacks for a cancel check: success carries a phone number, failure a message.
 */
package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

interface CancelView : IBaseView{
    fun cancelCheckSuccess(phoneNum: String)

    fun cancelCheckFailure(msg: String)
}
