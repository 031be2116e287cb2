/*
 * View callbacks for message sending outcomes, code checking, account merging and integer-coded
 * binding results.
 */
package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

interface ChangeMobileView : IBaseView{
    fun sendMsgSuccess()
    fun sendMsgFailed()
    fun judgeCode(t: Any)
    fun mobileLoginMergeAccount()
    fun bindWx(code: Int)
}
