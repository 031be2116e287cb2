/*
 * Callbacks for a repeat-authentication result and for an authentication result code.
 */
package com.dordeno.auth.view

import com.dordeno.base_library.base.IBaseView

interface QuicklyAuthView : IBaseView {
    fun rankAuthAgain(t: Any)
    fun auth(code: Int)
}
