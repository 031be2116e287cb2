/*
 * Callback that receives the authentication status result as an untyped object.
 */
package com.dordeno.auth.view

import com.dordeno.base_library.base.IBaseView

interface AuthSuccessView : IBaseView {
    fun rankAuthStatus(t: Any)
}
