/*
 * Callback through which a presenter hands a personal-information result to its view.
 */
package com.dordeno.auth.view

import com.dordeno.base_library.base.IBaseView

interface AuthStatusView : IBaseView {
    fun personal(t: Any)
}
