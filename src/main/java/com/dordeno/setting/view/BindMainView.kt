/*
 * View callbacks reporting a generic success result and an integer unbind code.
 */
package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

interface BindMainView: IBaseView {
    fun resultSuccess(t: Any)
    fun wxUnBind(code:Int)
}
